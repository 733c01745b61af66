/*
 * Keeps one OkHttp WebSocket open to the server, turns outgoing packet objects into JSON on a
 * single write thread, and parses incoming JSON on a single read thread. Each parsed message is
 * routed by its "e" field to a topic subject or processor, and callers read those through the
 * subscribe methods. On "connected" it queues requests for bundles and limits and, if a profile is
 * stored, sends a signed authentication. After a successful "auth" it queues a ticker subscription
 * and a balance request. Socket failures, server errors and "disconnecting" all go through
 * reconnectCommunication, which the reconnecting flag guards; terminateCommunication shuts
 * everything down until the next start.
 */
package io.cex.cex.network.web.sockets

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.internal.LinkedTreeMap

import io.cex.cex.app.utils.JsonParserProvider
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.logs.Logr
import io.cex.cex.models.OpenOrder
import io.cex.cex.models.bundles.FokBundlesMap
import io.cex.cex.models.bundles.RequestBundleLimit
import io.cex.cex.models.bundles.RequestFokBundles
import io.cex.cex.network.NetworkState
import io.cex.cex.network.requests.BundleId
import io.cex.cex.network.requests.BundleInfo
import io.cex.cex.network.responses.Cascading3DS
import io.cex.cex.network.signature.ISignatureGenerator
import io.cex.cex.network.web.sockets.models.AddCardResponse
import io.cex.cex.network.web.sockets.models.Auth
import io.cex.cex.network.web.sockets.models.AuthenticationRequest
import io.cex.cex.network.web.sockets.models.Balance
import io.cex.cex.network.web.sockets.models.BaseResponse
import io.cex.cex.network.web.sockets.models.GetBalanceRequest
import io.cex.cex.network.web.sockets.models.MDUpdate
import io.cex.cex.network.web.sockets.models.MDUpdateResponse
import io.cex.cex.network.web.sockets.models.OrderBookList
import io.cex.cex.network.web.sockets.models.OrderBookSubscribeResponse
import io.cex.cex.network.web.sockets.models.OrderChange
import io.cex.cex.network.web.sockets.models.Payment
import io.cex.cex.network.web.sockets.models.Pong
import io.cex.cex.network.web.sockets.models.Ticker
import io.cex.cex.network.web.sockets.models.TickerSubscribe
import io.cex.cex.network.web.sockets.models.UpdateBalance
import io.cex.cex.network.web.sockets.models.WSTickerResponse
import io.cex.cex.network.web.sockets.models.WSUpdatePaymentResponse
import io.cex.cex.ui.bundles.RxPretty
import io.cex.cex.ui.bundles.RxTransport
import io.cex.cex.ui.charts.Candle24Response
import io.cex.cex.ui.charts.ChartLast120Response
import io.cex.cex.ui.charts.CurrentCandleResponse
import io.cex.cex.ui.charts.model.CandleOHLCV
import io.cex.cex.ui.charts.model.CandleType
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.Environment
import io.cex.cex.ui.trade.ValidateUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import io.cex.cex.network.RxNetworkManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * wsUrl is mutable because anotherEnvReconnect replaces it before it reconnects.
 */
@OpenForTesting class SocketCommunicator(private val gson: JsonParserProvider,
                                         private val networkState: NetworkState,
                                         private val credentialStorage: CredentialStorage,
                                         private val signatureGenerator: ISignatureGenerator,
                                         private var wsUrl: String,
                                         private val httpClient: OkHttpClient,
                                         private val validateUtils: ValidateUtils,
                                         private val configurationProvider: IConfigurationProvider,
                                         private val currentEnvironment: Preference<Environment>
                                         ) {
	private val TAG = SocketCommunicator::class.java.simpleName

	/**
	 * Set when a connection attempt starts and cleared when the server sends "connected".
	 */
	private var connecting: Boolean = false
	/**
	 * The interval started by startCommunication during a reconnect. It is disposed in onOpen, or
	 * by its own tick once that tick has claimed the reconnecting flag.
	 */
	private var reconnectingCheck: Disposable? = null
	/**
	 * Lets only one reconnect run at a time. reconnectCommunication sets it with compareAndSet,
	 * and onOpen or the reconnect check clears it.
	 */
	private var reconnecting = AtomicBoolean(false)
	/**
	 * Counts consecutive reconnect attempts since the last onOpen, which resets it to 0. The
	 * reconnect delay is this count times 1000 ms.
	 */
	private var reconnetionCount: Long = 0

	/**
	 * Set by terminateCommunication. Only while it is true does stopCommunication dispose the read
	 * and write subscriptions, and startCommunication then rebuilds them and clears the flag.
	 */
	private var terminated = false
	private var webSocket: WebSocket? = null

	/**
	 * Each scheduler wraps one thread, so packets are written one at a time in the order
	 * addRequest received them, and read packets are parsed in arrival order.
	 */
	private val socketWriteScheduler = Schedulers.from(Executors.newSingleThreadExecutor())
	private val socketReadScheduler = Schedulers.from(Executors.newSingleThreadExecutor())

	/**
	 * onBackpressureBuffer holds packets whenever the write or read thread falls behind the
	 * producer.
	 */
	private var socketWriteQueue = PublishProcessor.create<Any>()
	private var socketReadQueue = PublishProcessor.create<String>()

	/**
	 * Created when the object is built. Once disposed by a terminate, it has to be rebuilt in
	 * startCommunication, because a disposed subscription receives nothing more.
	 */
	private var socketWriteSubscription =
		socketWriteQueue.onBackpressureBuffer()
			.observeOn(socketWriteScheduler)
			.subscribe(::writeToSocket, { Logr.e("WebSocket $it") })

	private var socketReadSubscription =
		socketReadQueue.onBackpressureBuffer()
			.observeOn(socketReadScheduler)
			.subscribe(::readFromSocket, { Logr.e("WebSocket $it") })

	/**
	 * Carries the FokBundlesMap re-serialized to JSON, with refreshStamp added.
	 */
	private var bundlesQueue = PublishSubject.create<String>()
	/**
	 * A BehaviorProcessor, so a late subscriber still gets the last raw bundle-limits data string.
	 */
	private var bundleLimitsQueue = BehaviorProcessor.create<String>()
	private var balanceQueue = PublishSubject.create<Balance>()
	private var paymentQueue = PublishSubject.create<Payment>()
	private var tickerQueue = PublishSubject.create<Ticker>()

	/**
	 * Fed by "balance" messages; updateOBalanceQueue is fed by "obalance".
	 */
	private var updateBalanceQueue = PublishSubject.create<UpdateBalance>()
	private var updateOBalanceQueue = PublishSubject.create<UpdateBalance>()
	private var cryptoNotifierAcceptedQueue = PublishSubject.create<Boolean>()

	/**
	 * These BehaviorProcessors replay their latest value to new subscribers. The matching Read
	 * methods push an empty RxTransport or false so a later subscriber does not receive the
	 * previous result again.
	 */
	private var bundleBuyQueue = BehaviorProcessor.create<RxTransport<BundleId>>()
	private var bundleOrderExecutedQueue = BehaviorProcessor.create<Boolean>()
	private var bundleInfoQueue = BehaviorProcessor.create<RxTransport<BundleInfo>>()
	private var addCardSuccessDossierQueue = BehaviorProcessor.create<RxTransport<Pair<Int, String?>>>()
	private var addCardCheckSumExpiredQueue = BehaviorProcessor.create<RxTransport<Pair<Int, String?>>>()

	private var last120CandlesQueue = PublishSubject.create<RxTransport<ChartLast120Response>>()
	private var mdQueue = PublishSubject.create<MDUpdate>()
	private var cascading3DSQueue = PublishSubject.create<Cascading3DS>()
	private var orderBookQueue = PublishSubject.create<OrderBookList>()
	/**
	 * Emits true after an "auth" reply with ok "ok" and false after any other reply.
	 */
	private var authQueue = PublishProcessor.create<Boolean>()

	private var orders = PublishProcessor.create<OpenOrder>()
	/**
	 * Holds the latest 1-minute candle, typed as CandleType.MIN before it is emitted.
	 */
	var currentCandleQueue = BehaviorProcessor.create<CandleOHLCV?>()
	private var currentCandleQueue24 = PublishSubject.create<Candle24Response>()

	/**
	 * Both counters are incremented only inside log lines, to number raw requests and responses.
	 */
	var requestCount: Int = 0
	var responseCount: Int = 0

	/**
	 * Subscribes to the environment preference. The first connection starts from here, and every
	 * later environment value tears the socket down and reconnects.
	 */
	fun initCurrentEnvironmentSubscription(){
		this.currentEnvironment.asObservable()
			.subscribe({
				anotherEnvReconnect(it)
			}
			, {
				Logr.e("WebSocket${it.message}")
			})
	}

	/**
	 * A WS_URL_SETTING system property overrides the environment's own wsUrl.
	 * terminateCommunication runs first, so startCommunication rebuilds the read and write
	 * subscriptions.
	 */
	private fun anotherEnvReconnect(env: Environment){
		Logr.d(TAG, "WebSocket anotherEnvRecconect")
		terminateCommunication()
		wsUrl = System.getProperty(RxNetworkManager.WS_URL_SETTING) ?: env.wsUrl
		startCommunication()
	}

	/**
	 * Does the same full terminate-and-start cycle, but keeps the current wsUrl.
	 */
	fun retryToConnect() {
		Logr.d(TAG, "WebSocket retryToConnect")
		terminateCommunication()
		startCommunication()
	}

	/**
	 * Opens a new socket to wsUrl. When called from a reconnect, it also schedules a periodic
	 * check that starts another attempt if the socket has not opened by then.
	 */
	private fun startCommunication() {
		Logr.d(TAG, "WebSocket startCommunication")
		connecting = true
		if (terminated) {
			socketWriteSubscription = socketWriteQueue.onBackpressureBuffer()
				.observeOn(socketWriteScheduler)
				.subscribe(::writeToSocket, { Logr.e("WebSocket $it") })
			socketReadSubscription =
				socketReadQueue.onBackpressureBuffer().observeOn(socketReadScheduler)
					.subscribe(::readFromSocket, { Logr.e("WebSocket $it") })
			terminated = false
		}

		// The flag is true only when called from reconnectCommunication, not on a first start or a
		// retry.
		if (reconnecting.get()) {
			reconnetionCount ++
			Logr.d(TAG, "WebSocket startCommunication reconnection step ($reconnetionCount)")
			// The delay grows by 1000 ms per attempt: the
			// third consecutive attempt waits 3000 ms before the first check, then checks every
			// 3000 ms until the socket opens.
			val reconnectDelayMillis = 1000L * reconnetionCount
			reconnectingCheck = Observable.interval(
				reconnectDelayMillis,
				reconnectDelayMillis, TimeUnit.MILLISECONDS
			)
				.subscribe(
					{
						Logr.d(TAG, "WebSocket reconnectingCheck")
						// compareAndSet both tests and clears the flag, so reconnectCommunication
						// below can claim it again and start a fresh attempt. This interval is
						// disposed because that attempt schedules its own, longer one.
						if(reconnecting.compareAndSet(true, false)) {
							Logr.d(
								TAG,
								"WebSocket reconnectingCheck pass reconnect again"
							)
							reconnectingCheck?.takeUnless { it.isDisposed }?.dispose()
						}
						reconnectCommunication()
					},
						{
						Logr.e(it)
					})
		}

		// Only one socket is kept; the previous one is cancelled before a new request is built
		// from the current wsUrl.
		webSocket?.cancel()
		val request = Request.Builder().url(wsUrl).build()

		// Listener callbacks run on OkHttp's threads. Messages are only handed to the read queue,
		// so parsing happens on the read scheduler.
		webSocket = httpClient.newWebSocket(request, object : WebSocketListener() {

			override fun onOpen(webSocket: WebSocket, response: Response) {
				Logr.d(TAG, "WebSocket onOpen")
				reconnecting.set(false)
				// The ticker subscription is sent directly on the new socket, not through the
				// write queue.
				webSocket.send(gson.toJson(TickerSubscribe()))
				reconnetionCount = 0L
				if (reconnectingCheck?.isDisposed == false)
					reconnectingCheck?.dispose()
			}

			// Any transport failure, including a failed handshake, starts the guarded reconnect.
			override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
				Logr.d(TAG, "WebSocket onFailure $t $response")
				reconnectCommunication()
			}

			override fun onMessage(webSocket: WebSocket, text: String) {
				socketReadQueue.onNext(text)
			}
		});
	}

	/**
	 * 1001 is the standard WebSocket "going away" close code. During a plain reconnect the queues
	 * stay subscribed, so packets added meanwhile are still written later.
	 */
	private fun stopCommunication() {
		Logr.d(TAG, "WebSocket stopCommunication")
		if (terminated) {
			socketReadSubscription.dispose()
			socketWriteSubscription.dispose()
		}
		webSocket?.close(1001, null)
	}

	/**
	 * The synchronized block plus compareAndSet let only the first of several concurrent callers
	 * reconnect; the others just log. After termination it only stops and does not restart.
	 */
	private fun reconnectCommunication() {
		Logr.d(TAG, "WebSocket reconnectCommunication")
		synchronized(reconnecting) {
			Logr.d("WebSocket reconnectCommunication sync block")
			if (reconnecting.compareAndSet(false, true)) {
				Logr.d(TAG, "WebSocket reconnectCommunication reconnecting")
				stopCommunication()
				if (!terminated) {
					startCommunication()
				}
			}else {
				Logr.d(TAG, "WebSocket reconnectCommunication no recconect")
			}
		}
	}

	fun terminateCommunication() {
		Logr.d(TAG, "WebSocket terminateCommunication")
		terminated = true
		stopCommunication()
	}

	/**
	 * Can be called from any thread; the packet is serialized to JSON later, on the write thread.
	 */
	fun addRequest(packet: Any) {
		socketWriteQueue.onNext(packet)
	}

	/**
	 * If no socket exists yet, webSocket!! throws. The catch turns that, like any send exception,
	 * into a reconnect.
	 */
	private fun writeToSocket(packet: Any) {
		val json = gson.toJson(packet)
		try {
			Logr.i(TAG, "Raw socket request $json #${++requestCount}")
			webSocket!!.send(json)
		} catch (e: Throwable) {
			reconnectCommunication()
		}
	}

	private fun readFromSocket(packet: String) {
		// Each packet is parsed on the single-thread read scheduler, one at a time and in arrival
		// order. A packet that fails is logged and skipped, so the read subscription stays alive.
		try {
			parse(packet)
		} catch (e: Exception) {
			Logr.e(e)
		}
	}

	/**
	 * The message type is "error" whenever ok is "error", and otherwise the "e" field. For
	 * example, {"e":"buy-bundle","ok":"error"} takes the error branch and emits BundleId("error").
	 */
	private fun parse(packet: String) {
		Logr.i(TAG, "Raw socket response $packet #${++responseCount}")
		val baseResponse = gson.fromJson<BaseResponse>(packet, BaseResponse::class.java)
		val e = if (baseResponse.ok == "error") "error" else baseResponse.e
		when (e) {
			"connected", "auth", "ping" -> {
				process(e, baseResponse)
			}
			"init-ohlcv-data" -> {
				last120CandlesQueue.onNext(RxTransport(gson.fromJson(packet, ChartLast120Response::class.java)))
			}
			"ticker" -> {
				tickerQueue.onNext(gson.fromJson(packet, WSTickerResponse::class.java).data!!)
			}
			"md_update" -> {
				mdQueue.onNext(gson.fromJson(packet, MDUpdateResponse::class.java).data!!)
			}
			"balance", "obalance" -> {
				// The same payload shape goes to one of two queues, chosen by the type name.
				val balance = gson.fromJson(baseResponse.data.toString(), UpdateBalance::class.java)
				if (e == "balance") updateBalanceQueue.onNext(balance)
				else updateOBalanceQueue.onNext(balance)
			}
			"get-balance" -> {
				val balance = gson.fromJson(baseResponse.data.toString(), Balance::class.java)
				balanceQueue.onNext(balance)
			}
			"crypto-notifier-accepted" -> {
				cryptoNotifierAcceptedQueue.onNext(true)
			}
			"buy-bundle" -> {
				val bundleId = gson.fromJson(baseResponse.data.toString(), BundleId::class.java)
				bundleBuyQueue.onNext(RxTransport(bundleId))
			}
			"bundle-info" -> {
				// Bundle info also triggers a balance refresh before it is emitted.
				val bundleInfo = gson.fromJson(baseResponse.data.toString(), BundleInfo::class.java)
				addRequest(GetBalanceRequest())
				bundleInfoQueue.onNext(RxTransport(bundleInfo))
			}
			"bundles" -> {
				// Bundle messages are told apart by their event field; events with no branch here
				// are ignored.
				when (baseResponse.event) {
					"order-executed" -> {
						addRequest(GetBalanceRequest())
						bundleOrderExecutedQueue.onNext(true)
					}
					"approve", "reject" -> {
						val response = gson.fromJson(packet, AddCardResponse::class.java)
						addCardSuccessDossierQueue.onNext(RxTransport(response.data!!.dossierId to response.event))
					}
					"submit"->{
						val response = gson.fromJson(packet, AddCardResponse::class.java)
						if (response.scope == "card-application-change") {
							when (response.type) {
								"validate_checksum" -> {
									if (response.data != null && response.event != "submit") {
										addCardSuccessDossierQueue.onNext(RxTransport(response.data!!.dossierId to response.event))
									}
								}
								"validate_checksum_expired" -> {
									// An expired checksum is reported with the fixed label
									// "expired" next to the dossier id.
									if (response.data != null) {
										addCardCheckSumExpiredQueue.onNext(RxTransport(response.data!!.dossierId to "expired"))
									}
								}
							}
						}
					}

				}
			}
			"rpc-answer" -> {
				// Only the bundle-limits RPC answer is handled; any other RPC answer is dropped.
				if (baseResponse.url == "bundle-get-bundle-limits") {
					bundleLimitsQueue.onNext(baseResponse.data.toString())
				}
			}
			"disconnecting" -> {
				Logr.e(TAG, "Disconnecting $packet. Trying to reconnect")
				reconnectCommunication()
			}
			"error" -> {
				// baseResponse.e still holds the original type, which picks the reaction. A
				// balance error is tolerated, since it arrives before login.
				if (baseResponse.e == "buy-bundle") {
					bundleBuyQueue.onNext(RxTransport(BundleId("error")))
				} else if (baseResponse.e == "get-balance") {
					Logr.i(TAG, "Wait till login")
				} else {
					Logr.e("Error $packet. Trying to reconnect")
					reconnectCommunication()
				}
			}
			"phd" -> {
				if (baseResponse.event == "update-payment") {
					val updatePaymentResponse =
						gson.fromJson(packet, WSUpdatePaymentResponse::class.java)
					paymentQueue.onNext(updatePaymentResponse.data!!.payment)
				}
			}
			"fokBundles" -> {
				// refreshStamp is an absolute time: if getRefresh returns 30000, the stamp is the
				// current millisecond time plus 30000.
				val mapData = baseResponse.data as Map<String, Any>
				val fokBundles = FokBundlesMap(mapData)
				fokBundles["refreshStamp"] = System.currentTimeMillis() + fokBundles.getRefresh()
				bundlesQueue.onNext(gson.toJson(fokBundles))
			}
			"async-deposit-response" -> {
				val cascadingObj = baseResponse.data as LinkedTreeMap<String, String>
				val cascading3DS = gson.fromJson(cascadingObj, Cascading3DS::class.java)
				cascading3DSQueue.onNext(cascading3DS)
			}
			"order-book-subscribe" -> {
				val orderBookSubscribeResponse = gson.fromJson(packet, OrderBookSubscribeResponse::class.java)
				orderBookQueue.onNext(orderBookSubscribeResponse.data!!)
			}
			"order" -> {
				// A cancel emits a canceled OpenOrder. An order with an amount emits a full
				// OpenOrder, and one without an amount emits an update of only id and remains. All
				// amounts are formatted with the symbol1 currency profile.
				val orderChange = gson.fromJson(baseResponse.data.toString(), OrderChange::class.java)
				if (!orderChange.cancel) {
					if (orderChange.amount != null) {
						orders.onNext(OpenOrder(
							orderChange.pair.symbol1,
							orderChange.pair.symbol2,
							orderChange.time,
							validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(orderChange.pair.symbol1), orderChange.fee),
							validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(orderChange.pair.symbol1), orderChange.fee),
							orderChange.id,
							validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(orderChange.pair.symbol1), orderChange.amount),
							orderChange.price,
							orderChange.type,
							validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(orderChange.pair.symbol1), orderChange.remains)
						))
					}
					else {
						orders.onNext(OpenOrder(orderChange.id, validateUtils.formatAmount(configurationProvider.getCurrencyProfileByCode(orderChange.pair.symbol1), orderChange.remains)))
					}
				}
				else {
					orders.onNext(OpenOrder(orderChange.id).apply { canceled = true })
				}
			}
			"ohlcv1m" -> {
				val candleLastMin = gson.fromJson(packet, CurrentCandleResponse::class.java)
				candleLastMin.setType(CandleType.MIN.name)
				currentCandleQueue.onNext(candleLastMin.candle)
			}
			"ohlcv24" -> {
				val response = gson.fromJson(packet, Candle24Response::class.java)
				currentCandleQueue24.onNext(response)
			}
			else -> Logr.e(TAG, "There is no appropriated method to handle $e")
		}
	}

	/**
	 * Handles the connection-level messages: connected, auth and ping.
	 */
	private fun process(name: String, obj: Any) {
		when (name) {
			"connected" -> {
				connecting = false
				addRequest(RequestFokBundles())
				addRequest(RequestBundleLimit())
				// The authentication is sent straight on the socket from the read thread. It can
				// therefore reach the server before the two requests queued just above.
				credentialStorage.getCurrentProfile()?.let { profile ->
					val userSignature = signatureGenerator.signature(profile)
					webSocket?.send(gson.toJson(
						AuthenticationRequest(
							auth = Auth(
								userSignature.key,
								userSignature.timestamp.toLong(),
								userSignature.signature
							)
						)
					))
				}
			}
			"auth" -> {
				// On success the ticker subscription and balance request are queued before
				// authQueue emits true. On failure the socket reconnects and false is emitted.
				handleResponse(obj as BaseResponse, {
					addRequest(TickerSubscribe())
					addRequest(GetBalanceRequest())
					authQueue.onNext(true) }, {
					Logr.e(TAG, "Socket auth failed")
					reconnectCommunication()
					authQueue.onNext(false)
				})
			}
			"ping" -> {
				// Each server ping is answered with a Pong through the write queue.
				addRequest(Pong())
			}
			else -> Logr.e(TAG, "There is no appropriated method to handle $name")
		}
	}

	/**
	 * Only ok equal to "ok" counts as success; any other value, including null, runs the error
	 * branch.
	 */
	private inline fun handleResponse(response: BaseResponse, fn: () -> Unit, error: () -> Unit) {
		when (response.ok) {
			"ok" -> fn()
			else -> error()
		}
	}
	/**
	 * onBackpressureLatest keeps only the newest auth state for a slow subscriber.
	 */
	fun subscribeToSocketAuthState(): Observable<Boolean> = authQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable()

	fun subscribeToBundles() = bundlesQueue.subscribeOn(Schedulers.io())
	fun subscribeToBundleLimits() = bundleLimitsQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable()

	/**
	 * These subjects are returned as they are, so subscribers receive values on the read thread.
	 */
	fun subscribeToBalance(): Observable<Balance> = balanceQueue
	fun subscribeToWsTicker(): Observable<Ticker> = tickerQueue.subscribeOn(Schedulers.io())
	fun subscribeToUpdateBalance(): Observable<UpdateBalance> = updateBalanceQueue
	/**
	 * With LATEST, a slow consumer of market-data updates skips to the newest one.
	 */
	fun subscribeToMDObservable(): Flowable<MDUpdate> = mdQueue.toFlowable(BackpressureStrategy.LATEST)
	fun subscribeToUpdateOBalance(): Observable<UpdateBalance> = updateOBalanceQueue
	fun subscribeToOrderBook(): Observable<OrderBookList> = orderBookQueue
	fun subscribeToCryptoNotifierAcceptedQueue() = cryptoNotifierAcceptedQueue.subscribeOn(Schedulers.io())
	/**
	 * Emits false to current subscribers, marking the crypto notification as handled.
	 */
	fun cryptoNotifierRead() = cryptoNotifierAcceptedQueue.onNext(false)

	fun subscribeToBuyBundleQueue() = bundleBuyQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable().filter(RxPretty::notNullTransport)
	fun bundleIdRead() = bundleBuyQueue.onNext(RxTransport<BundleId>(null))

	fun subscribeToOrderExecutedEventQueue() = bundleOrderExecutedQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable()
	fun subscribeToPaymentsEventQueue(): Observable<Payment> = paymentQueue.subscribeOn(Schedulers.io())
	fun bundleOrderExecutedRead() = bundleOrderExecutedQueue.onNext(false)

	fun subscribeToBundleInfoQueue() = bundleInfoQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable().filter(RxPretty::notNullTransport)
	fun bundleInfoRead() = bundleInfoQueue.onNext(RxTransport<BundleInfo>(null))
	fun subscribeToCardSuccessDossierQueue() = addCardSuccessDossierQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable().filter(RxPretty::notNullTransport)
	/**
	 * Unlike the success queue, this stream is not filtered, and no Read method clears it.
	 */
	fun subscribeToCheckSumExpiredQueue() = addCardCheckSumExpiredQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable()

	fun subscribeToLast120Candles() = last120CandlesQueue.subscribeOn(Schedulers.io())

	/**
	 * Order changes are emitted on the read thread, as parse produces them.
	 */
	fun subscribeToOrders() = orders.toObservable()

	fun subscribeToDepositFlow() = cascading3DSQueue.subscribeOn(Schedulers.io())
	/**
	 * Last120CandlesQueue is a PublishSubject, so this empty value reaches only the subscribers
	 * present right now.
	 */
	fun last120CandlesRead() = last120CandlesQueue.onNext(RxTransport(null))
	fun subscribeToCurrentCandle() = currentCandleQueue.onBackpressureLatest().subscribeOn(Schedulers.io()).toObservable()
	/**
	 * Only the candle inside each 24-hour response is passed on.
	 */
	fun subscribeToCandle24() = currentCandleQueue24.subscribeOn(Schedulers.io()).map { it.candle }

}
