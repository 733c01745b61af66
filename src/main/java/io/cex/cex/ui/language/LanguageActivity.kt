/*
 * Lists the languages in langs as tappable rows and, on a tap, saves the matching language code,
 * applies it as the locale and restarts the app at MainActivity. The adapter shows only the
 * display names (the map keys), and a click maps the name back to its code through the same map,
 * so each row and its code stay paired. The toolbar back button just closes the screen.
 */
package io.cex.cex.ui.language

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.app.BaseActivity
import io.cex.cex.app.LocaleHelper
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.utils.Holder
import io.cex.cex.ui.utils.NavigationUtils
import io.cex.cex.ui.utils.ReactiveAdapter
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString

class LanguageActivity : BaseActivity(R.layout.language_activity) {
    /**
     * linkedMapOf keeps insertion order, so the rows appear in the order written here; keys are
     * display names and values are the codes that get saved.
     */
    private val langs = linkedMapOf(
        "Русский" to "ru",
        "English" to "en",
        "Español" to "es"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.toolbarBackButton).show(true)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick { finish() }
        findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.language)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.list).addItemDecoration(GradientDivider(this))
        findViewById<RecyclerView>(R.id.list).adapter = object : ReactiveAdapter<String, VH>() {
            init {
                // Rows come from the map keys, so each clicked item finds an entry in langs and
                // the `!!` below has a value.
                list = langs.keys.toList()
            }
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
                return VH(TextView(parent.context).apply {
                    setPadding(8, 34, 8, 34)
                    textSize = 16f
                    // This runs after textSize is set, so a text size defined in the style
                    // replaces the 16sp above.
                    TextViewCompat.setTextAppearance(this, R.style.TextViewWhite_14sp_Normal)
                })
            }

            override fun onBindViewHolder(holder: VH, position: Int) {
                super.onBindViewHolder(holder, position)
                (holder.itemView as TextView).text = list[position]
            }
        }.apply {
            // Save the chosen language code, apply it and restart from the main screen
            onClickObservable
                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                    .map { langs[it.item] }
                    .subscribe {
                        // The code is stored before the locale is applied and the screens are
                        // restarted, so the choice is already saved when MainActivity starts.
                        SharedPrefs.saveKey(baseContext, SharedPrefs.LANG, it!!)
                        LocaleHelper.setLocale(this@LanguageActivity, it)

                        NavigationUtils.startTopActivity(this@LanguageActivity, MainActivity::class.java)
                        finish()
                    }
        }

    }

    class VH(view: View) : Holder<String>(view)
}
