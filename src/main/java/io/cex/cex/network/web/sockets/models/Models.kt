/*
 * Holds the string constants shared by the socket models, used as event names, status values and
 * fixed identifiers. Several feed the classes beside them: SUBSCRIBE and PONG are the default
 * event values of Subscribe and Pong, and the order book request classes pass ORDER_BOOK_SUBSCRIBE
 * with IOOBS and ORDER_BOOK_UNSUBSCRIBE with IOOBU. All are compile-time constants, so changing a
 * value changes every place that sends or compares it.
 */
package io.cex.cex.network.web.sockets.models

const val PING = "ping"
const val PONG = "pong"
const val IOD = "1471335103314_2_ticker"
const val IODGB = "1471335103314_2_get-balance"
const val IODCO = "1471335103314_2_cancel-order"
const val AUTH = "auth"
const val ERROR = "error"
const val PHD = "phd"
const val SUBSCRIBE = "subscribe"
const val CONNECTED = "connected"
const val DISCONNECTING = "disconnecting"
const val RPC_ANSWER = "rpc-answer"
const val BALANCE = "balance"
const val OBALANCE = "obalance"
const val TICK = "tick"
const val ORDER = "order"

const val CRYPTO_NOTIFIER_ACCEPTED = "crypto-notifier-accepted"
const val TYPE_VALIDATE_CHECKSUM = "validate_checksum"
const val TYPE_VALIDATE_CHECKSUM_EXPIRED = "validate_checksum_expired"
/**
 * The value is "approve", not "approved", so status checks must compare against this constant
 * rather than a typed word.
 */
const val STATUS_APPROVED = "approve"
const val STATUS_REJECT = "reject"
const val STATUS_SUBMIT = "submit"
const val STATUS_OK = "ok"
/**
 * STATUS_ERROR has the same text as ERROR, so a comparison against either one matches the same
 * string.
 */
const val STATUS_ERROR = "error"
const val ADD_CARD_SCOPE = "card-application-change"
const val UPDATE_PAYMENT = "update-payment"


const val IOOBS = "1435927928274_3_order-book-subscribe"
const val IOOBU = "1435927928274_4_order-book-unsubscribe"

const val ORDER_BOOK_SUBSCRIBE = "order-book-subscribe"
const val ORDER_BOOK_UNSUBSCRIBE = "order-book-unsubscribe"
const val CANCEL_ALL_ORDER = "cancel-orders"
const val CANCEL_ORDER = "cancel-order"
const val GET_BALANCE = "get-balance"

const val MD_UPDATE = "md_update"
const val DEPOSIT_CONFIRM = "depositConfirm"
const val DEPOSIT_DECLINE = "depositDecline"
const val DEPOSIT_DOUBLE_3DS = "double3ds"
const val DEPOSIT_WAIT_RESPONSE = "waitResponse"

/* orders */
const val ORDER_EXECUTED = "order-executed"

/* candles */
const val CURRENT_1M_CANDLE = "ohlcv1m"
const val CURRENT_24H_CANDLE = "ohlcv24"
const val LAST_120_CANDLES = "init-ohlcv-data"
const val TICKERS = "tickers"
const val TICKER = "ticker"

/* bundles */
const val BUNDLES_LIMITS_URL = "bundle-get-bundle-limits"
const val BUNDLE_INFO = "bundle-info"
const val BUY_BUNDLE = "buy-bundle"

const val ASYNC_DEPOSIT_RESPONSE = "async-deposit-response"
const val BUNDLES = "bundles"
const val FOK_BUNDLES = "fokBundles"
