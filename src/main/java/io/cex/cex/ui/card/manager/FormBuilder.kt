/*
 * Builds a card form inside a LinearLayout from an ordered map of field keys to prefilled values,
 * and returns the created inputs keyed by field key. Each key is looked up in mapper to get a
 * string resource id. That id picks the row layout, label, input type, filters and extra widgets
 * such as dropdowns and date pickers. Every input gets a text watcher that updates counter on this
 * instance, so counter, checkSumViewCounter and ifFormFulfilled together report whether all
 * counted fields are non-empty. Fill listOfState and listOfAvailableCounty before calling
 * buildExtraFieldsForm, because the dropdown adapters are built from them during the build.
 */
package io.cex.cex.ui.card.manager

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.utils.DateFormatterUtils
import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.logs.Logr
import io.cex.cex.ui.utils.TextWatcherMask
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import java.text.ParseException
import java.util.Calendar
import java.util.GregorianCalendar

@OpenForTesting
class FormBuilder(
    var context: Context,
    var formatter: DateFormatterUtils
) {

    /**
     * Number of counted inputs that are currently non-empty; it is reset on each build and moved
     * up or down by the watchers from setupViewValidator.
     */
    var counter = 0
    /**
     * Number of inputs that must be non-empty for the form to count as fulfilled, set on each
     * build; for extraFieldsUS, 8 entries including tos give 7.
     */
    var checkSumViewCounter = 0
    /**
     * The setter copies into the existing list instead of replacing it, so an ArrayAdapter already
     * built over this list keeps pointing at the same instance.
     */
    var listOfState = arrayListOf<String>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    var listOfAvailableCounty = arrayListOf<String>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    /**
     * Called after every text change in any built input, with true when counter equals
     * checkSumViewCounter.
     */
    var ifFormFulfilled: ((Boolean) -> Unit)? = null

    @Throws(ParseException::class)
    fun buildExtraFieldsForm(
        items: LinkedHashMap<String, String>,
        parent: LinearLayout
    ) =
        LayoutInflater.from(parent.context).run {
            // Maps each field key to its input; the tos row adds no entry because it has no input.
            val result = HashMap<String, EditText>(items.size)

            // Clearing the old rows and resetting counter lets the form be rebuilt from scratch,
            // and the new watchers then recount from zero.
            parent.removeAllViews()
            this@FormBuilder.counter = 0
            // the terms-of-service row has no input, so it does not count toward completion
            this@FormBuilder.checkSumViewCounter =
                    if (items.containsKey("tos")) items.size - 1 else items.size

            for (entry in items) {
                // Keys missing from mapper get -1, which falls through to the default layout and
                // uses the raw key as the label.
                val constant = mapper[entry.key] ?: -1
                val view = when (constant) {
                    R.string.phone -> this.inflate(R.layout.partial_add_card_ru, null)
                    R.string.us_state, R.string.us_county ->
                        this.inflate(R.layout.partial_add_card_us, null)
                    R.string.us_tos_tag -> this.inflate(R.layout.partial_us_tos, null)
                        .apply {
                            findViewById<TextView>(R.id.putLink).movementMethod =
                                    LinkMovementMethod.getInstance()
                        }
                    else -> this.inflate(R.layout.partial_add_card, null)
                }
                // The tos row is hidden and tagged with its resource id rather than its entry, and
                // it skips all input setup, so it never changes counter.
                if (R.string.us_tos_tag == constant) {
                    view.show(false)
                    view.tag = constant
                    parent.addView(view)
                    continue
                }
                var hint = ""
                if (constant == -1) {
                    hint = entry.key
                    Logr.e("Unsupported value ($entry), map it for its building")
                } else {
                    hint = constant.valueString()
                }

                val pacTitle = view.findViewById<TextView>(R.id.pacTitle)
                pacTitle.text = hint

                val pacInput = view.findViewById<EditText>(R.id.pacInput)
                pacInput.hint = pacInput.context!!.getString(R.string.enter) + " $hint"

                // The watcher is attached before the prefilled text is set below, so a prefilled
                // non-empty value already counts toward counter.
                this@FormBuilder.setupViewValidator(pacInput)

                if (listOf(R.string.postcode, R.string.passport_number, R.string.zip, R.string.ssn).contains(constant)) {
                    pacInput.inputType = InputType.TYPE_CLASS_NUMBER
                }
                if (constant == R.string.postcode_uk) {
                    pacInput.filters = arrayOf(InputFilter.AllCaps())
                }

                if (constant == R.string.phone) {
                    pacInput.inputType = InputType.TYPE_CLASS_PHONE
                }

                // This replaces the whole filters array and caps passport number, SSN and zip at
                // 10 characters.
                if (listOf(R.string.passport_number, R.string.ssn, R.string.zip).contains(constant)) {
                    pacInput.filters = arrayOf(InputFilter.LengthFilter(10))
                }

                if (listOf(
                        R.string.passport_issue_date,
                        R.string.date_birth
                    ).contains(constant)
                ) {
                    pacInput.setText(this@FormBuilder.formatter.formatToDate(entry.value))
                } else if (R.string.phone == constant) {
                    // Only one leading 7 is removed, so 79991234567 becomes 9991234567; values
                    // without it are shown unchanged.
                    pacInput.setText(entry.value.removePrefix("7"))
                } else {
                    pacInput.setText(entry.value)
                }

                // Country rows show the resource text itself and are disabled; since that text is
                // non-empty, they always count as filled.
                if (constant == R.string.ru_country || constant == R.string.us_country) {
                    pacInput.setText(constant)
                    pacInput.hint = R.string.country.valueString()
                    pacInput.isEnabled = false
                }
                // State and county rows use the US layout, whose pacInput must be an
                // AutoCompleteTextView for this cast to succeed.
                if (constant == R.string.us_state) {
                    val adapter = ArrayAdapter<String>(
                        pacInput.context,
                        android.R.layout.simple_dropdown_item_1line,
                        this@FormBuilder.listOfState
                    )
                    (pacInput as AutoCompleteTextView).setAdapter(adapter)
                    pacInput.tag = R.string.us_state
                }
                if (constant == R.string.us_county) {
                    val adapter = ArrayAdapter<String>(
                        pacInput.context,
                        android.R.layout.simple_dropdown_item_1line,
                        this@FormBuilder.listOfAvailableCounty
                    )
                    (pacInput as AutoCompleteTextView).setAdapter(adapter)
                }

                if (listOf(
                        R.string.passport_issue_date,
                        R.string.date_birth
                    ).contains(constant)
                ) {
                    // The dialog opens on today's date and is shown on each click. The input is
                    // made non-focusable so a tap opens the picker instead of the keyboard.
                    val calendar = GregorianCalendar()
                    DatePickerDialog(parent.context,
                        android.app.DatePickerDialog.OnDateSetListener { _, year, month, day ->
                            Calendar.getInstance().let {
                                // This calls Calendar.set(year, month, day); the picker's
                                // zero-based month matches Calendar's, and the time of day stays
                                // the current time.
                                it[year, month] = day
                                pacInput.setText(this@FormBuilder.formatter.formatToDate(it))
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ).apply { pacInput.onClick { this.show() } }

                    pacInput.isFocusable = false
                }

                // Regular rows are tagged with their map entry, while the tos row carries its
                // resource id.
                view.tag = entry

                result[entry.key] = pacInput
                parent.addView(view)
            }
            result
        }

    private fun setupViewValidator(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcherMask() {
            // Per-input flag that keeps each field from adding more than one to counter, and lets
            // it subtract only what it added.
            var included = false

            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    if (included) {
                        counter--
                        included = false
                    }
                } else {
                    if (!included) {
                        included = true
                        counter++
                    }
                }
                // Example: with checkSumViewCounter at 7, the callback gets true only after the
                // seventh distinct field becomes non-empty, and false again as soon as any of them
                // is cleared.
                ifFormFulfilled?.invoke(counter == checkSumViewCounter)
            }
        })
    }
}
