/*
 * Maps currency codes to display data: a full name, a bundled drawable, an optional
 * transaction-link prefix and an optional remote icon base. The table starts from a fixed set of
 * entries and can be extended at runtime from a CurrencyProfile, after which lookups also find the
 * added codes. Lookups never return null: an unknown code gets a fallback Info whose remote icon
 * path is built from the lowercased code. loadIcon then fetches that remote path as SVG and shows
 * the bundled drawable while it loads.
 */
package io.cex.cex

import android.net.Uri
import android.os.Build
import android.widget.ImageView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import io.cex.cex.app.App
import io.cex.cex.models.CurrencyProfile

/**
 * A mutable table shared by every caller, keyed by uppercase codes; entries built without a third
 * argument have no transaction link.
 */
private val currency = hashMapOf(
    "USD" to Info("United States Dollar", R.drawable.ic_coin_usd),
    "EUR" to Info("Euro", R.drawable.ic_coin_eur),
    "GBP" to Info("Pound Sterling", R.drawable.ic_coin_gbp),
    "RUB" to Info("Ruble", R.drawable.ic_coin_rub),
    "DASH" to Info("Dash", R.drawable.ic_coin_dash, "https://live.blockcypher.com/dash/tx/"),
    "XRP" to Info("Ripple", R.drawable.ic_coin_xrp, "https://xrpl.org/xrp-ledger-rpc-tool.html#"),
    "BTC" to Info("Bitcoin", R.drawable.ic_coin_btc, "https://www.blockchain.com/btc/tx/"),
    "BCH" to Info(
        "Bitcoin Cash",
        R.drawable.ic_coin_bch,
        "https://blockchair.com/bitcoin-cash/transaction/"
    ),
    "ZEC" to Info("Zcash", R.drawable.ic_coin_zec, "https://explorer.zcha.in/transactions/"),
    "BTG" to Info("Bitcoin Gold", R.drawable.ic_coin_btg, "https://btgexplorer.com/tx/"),
    "XLM" to Info("Stellar", R.drawable.ic_coin_xlm, "https://stellarchain.io/tx/"),
    "ETH" to Info("Ethereum", R.drawable.ic_coin_eth, "https://www.etherchain.org/tx/"),
    "LTC" to Info("Litecoin", R.drawable.ic_coin_ltc, "https://live.blockcypher.com/ltc/tx/"),
    "QASH" to Info("QASH", R.drawable.ic_coin_qwash),
    "BSV" to Info("BSV", R.drawable.ic_coin_bsv),
    "GUSD" to Info("Gemini Dollar", R.drawable.ic_coin_gemini, "https://etherscan.io/tx/"),
    "OMG" to Info("OmiseGO", R.drawable.ic_coin_omg, "https://etherscan.io/tx/"),
    "BAT" to Info("Basic Attention Token", R.drawable.ic_coin_bat, "https://etherscan.io/tx/"),
    "MHC" to Info("#MetaHash", R.drawable.ic_coin_mhc, "http://venus.mhscan.com/?page=tx&id="),
    "BTT" to Info("BitTorrent", R.drawable.ic_coin_btt, "https://tronscan.org/#/transaction/"),
    "TRX" to Info("Tron", R.drawable.ic_coin_trx, "https://tronscan.org/#/transaction/"),
    "ONT" to Info("Ontology", R.drawable.ic_coin_ont, "https://explorer.ont.io/transaction/"),
    "ONG" to Info("Ontology Gas", R.drawable.ic_coin_ong, "https://explorer.ont.io/transaction/"),
    "ADA" to Info("Cardano", R.drawable.ic_coin_ada, "https://cardanoexplorer.com/tx/"),
    "NEO" to Info("NEO", R.drawable.ic_coin_neo, "https://neoscan.io/transaction/"),
    "GAS" to Info("GAS", R.drawable.ic_coin_gas, "https://neoscan.io/transaction/"),
    "ATOM" to Info("Cosmos", R.drawable.ic_coin_atom, "https://www.mintscan.io/cosmos/txs/"),
    "XTZ" to Info("Tezos", R.drawable.ic_coin_tezos, "https://tezblock.io/transaction/"),
    "USDT" to Info("Tether", R.drawable.ic_coin_usdt, "https://www.etherchain.org/tx/"),
    "USDC" to Info("USD Coin", R.drawable.ic_coin_usdc, "https://etherscan.io/tx/"),
    "GRAM" to Info("TON Token", R.drawable.ic_coin_gram),
    "WABI" to Info("Tael", R.drawable.ic_coin_tael, "https://etherscan.io/tx/"),
    "MATIC" to Info("Matic Network", R.drawable.ic_coin_matic, "https://etherscan.io/tx/"),
    "LINK" to Info("Chainlink", R.drawable.ic_coin_link, "https://etherscan.io/tx/"),
    "MKR" to Info("Maker", R.drawable.ic_coin_mkr, "https://www.etherchain.org/tx/"),
    "REP" to Info("Augur", R.drawable.ic_coin_rep, "https://www.etherchain.org/tx/"),
    "ZRX" to Info("0x", R.drawable.ic_coin_zrx, "https://www.etherchain.org/tx/"),
    "GNT" to Info("Golem", R.drawable.ic_coin_gnt, "https://www.etherchain.org/tx/"),
    "LAMB" to Info("Lambda", R.drawable.ic_coin_lamb, "https://www.etherchain.org/tx/"),
    "HOT" to Info("Holo", R.drawable.ic_coin_hot, "https://www.etherchain.org/tx/"),
    "ZIL" to Info("Zilliqa", R.drawable.ic_coin_zil, "https://www.etherchain.org/tx/"),
    "DOT" to Info("Polkadot", R.drawable.ic_coin_dot, "https://www.etherchain.org/tx/"),
    "COMP" to Info("Compound", R.drawable.ic_coin_comp, "https://www.etherchain.org/tx/"),
    "UNI" to Info("Uniswap", R.drawable.ic_coin_uni, "https://etherscan.io/tx/")
)

/**
 * Adds each listed symbol that is not yet in the table, so a repeated code leaves the built-in
 * entry unchanged; new entries get the default drawable and a remote icon path. Keys are stored
 * exactly as profile.code gives them, while lookups uppercase the code, so only uppercase codes
 * are found later.
 */
fun CurrencyProfile.extendLocalCurrencyProfile() {
    for (profile in symbols) {
        if (!currency.containsKey(profile.code)) {
            currency[profile.code] = Info(
                profile.name.capitalize(),
                blockchainAddress = profile.txLink,
                remoteIconUrl = "https://assets.example/files/coins/ic_coin_${profile.code.toLowerCase()}"
            )
        }
    }
}

/**
 * For example, "btc" yields the built-in Bitcoin entry, while "xyz" yields Info("xyz") with the
 * default drawable, no transaction link and a remote icon path ending in ic_coin_xyz.
 */
fun findCurrencyProfile(code: String): Info {
    return localSearch(code)
}

private fun localSearch(code: String): Info {
    // Map.getOrDefault needs API 24 (N), so older devices take the explicit null check below,
    // which gives the same result.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The fallback Info is built on every call, even when the code is found, and it is never
        // stored in the table, so each miss creates a fresh object.
        currency.getOrDefault(
            code.toUpperCase(), Info(
                code, remoteIconUrl = "https://assets.example/files/coins/ic_coin_${code.toLowerCase()}"
            )
        )
    } else {
        //use old method
        if (currency[code.toUpperCase()] == null) {
            Info(
                code, remoteIconUrl = "https://assets.example/files/coins/ic_coin_${code.toLowerCase()}"
            )
        } else {
            // The non-null assertion holds because the branch above has just checked this same key
            // for null.
            currency[code.toUpperCase()]!!
        }
    }
}

fun Info.loadIcon(view: ImageView){

    // Loads remoteIconUrl plus ".svg" into the view using the application context. The bundled
    // icon serves as both placeholder and error image, so a failed load still leaves the local
    // drawable showing.
    GlideToVectorYou
        .init()
        .with(App.app)
        .setPlaceHolder(icon, icon)
        .load(Uri.parse("${remoteIconUrl}.svg"), view)
}
