/*
 * Shows a fixed list of ItemDetail entries in a RecyclerView, one new_row_item_table row per item
 * with serial number, code, description and quantity.
 */
package com.cyrobex.asnstatustracker.screen.asn_status_tracker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrobex.asnstatustracker.R
import com.cyrobex.asnstatustracker.modal.ItemDetail

class ItemAdapter(
    private val list: List<ItemDetail>
) : RecyclerView.Adapter<ItemAdapter.VH>() {

    /**
     * Looks up the four TextViews once per inflated row, so binding only sets text.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val srNo: TextView = view.findViewById(R.id.tvSrNo)
        val code: TextView = view.findViewById(R.id.tvCode)
        val desc: TextView = view.findViewById(R.id.tvDesc)
        val qty: TextView = view.findViewById(R.id.tvQty)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.new_row_item_table, parent, false)
        return VH(v)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = list[position]
        // ItemSrNo and Qty are turned into strings for display; code and description are assigned
        // as they are.
        holder.srNo.text = item.ItemSrNo.toString()
        holder.code.text = item.ItemCode
        holder.desc.text = item.ItemDesc
        holder.qty.text = item.Qty.toString()
    }
}
