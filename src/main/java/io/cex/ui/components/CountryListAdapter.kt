/*
 * Binds a list of countries to rows showing the country name, flag and dial code for a
 * ListView-style widget. getView reuses a recycled row when one is given. Cell.from caches the
 * row's child views in the view tag, so findViewById runs only the first time a row is inflated.
 */
package io.cex.ui.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.mukesh.countrypicker.Country

class CountryListAdapter(private val mContext: Context, private var countries: List<Country>) : BaseAdapter() {
    internal var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(mContext)
    }

    override fun getCount(): Int {
        return countries.size
    }

    override fun getItem(position: Int): Country {
        return countries[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is whatever flag value the country holds at the time of the call. getView loads
        // it with loadFlagByCode, so an item that has not been shown yet may report a different
        // id.
        return countries[position].flag.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var rowView = view
        val item = getItem(position)

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.country_row, parent, false)
        }
        val cell = CountryListAdapter.Cell.from(rowView!!)

        cell.name.text = item.name
        item.loadFlagByCode(mContext)

        // A flag of -1 means no flag was found. Clearing the image stops a recycled row from still
        // showing the previous country's flag.
        if (item.flag != -1) {
            cell.flag.setImageResource(item.flag)
        } else {
            cell.flag.setImageDrawable(null)
        }

        cell.dialCode.text = item.dialCode

        return rowView
    }

    class Cell(var name: TextView, var flag: ImageView, var dialCode: TextView) {
        companion object {
            @JvmStatic
            fun from(view: View): CountryListAdapter.Cell {
                val cell: CountryListAdapter.Cell
                // A row without a tag is newly inflated, so its child views are looked up once and
                // stored in the tag. Later calls cast the tag back to Cell, which assumes nothing
                // else sets the tag on these rows.
                if (view.tag == null) {
                    val name = view.findViewById<TextView>(R.id.cr_name)
                    val flag = view.findViewById<ImageView>(R.id.cr_flag)
                    val dialCode = view.findViewById<TextView>(R.id.cr_dial_code)

                    cell = Cell(name, flag, dialCode)
                    view.tag = cell
                } else {
                    cell = view.tag as Cell
                }

                return cell
            }
        }
    }
}
