/*
 * Shows the help screen as a single-column list whose rows come from HelpListViewModel's LiveData.
 * onCreate sets up the header and an empty adapter first, then subscribes to the view model and
 * asks it to load. Each non-null list the view model publishes replaces the adapter's contents
 * wholesale. HelpListAdapter renders every item with one row layout of title, optional description
 * and icon.
 */
package com.dorvarex.flashdog.help.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afpubg.pubg.assistant.R
import com.dorvarex.flashdog.basesdk.BaseActivity
import com.dorvarex.flashdog.basesdk.commonadapter.CommonViewHolder
import com.dorvarex.flashdog.basesdk.commonadapter.ItemViewDelegate
import com.dorvarex.flashdog.basesdk.commonadapter.MultiItemTypeAdapter
import com.dorvarex.flashdog.help.model.HelpItemData
import com.dorvarex.flashdog.help.viewmodel.HelpListViewModel

class HelpActivity : BaseActivity() {

    companion object {

        /**
         * Starts the screen from any Context; no extras are passed, so the content depends only on
         * what the view model loads.
         */
        fun startAction(context: Context) {
            val intent = Intent(context, HelpActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var mHelpListViewModel: HelpListViewModel

    private lateinit var mAdapter: HelpListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatus()
        setContentView(R.layout.activity_help)
        // initView must run first because it creates mAdapter, which the observer registered in
        // initViewModel writes into.
        initView()
        initViewModel()
    }

    private fun obtainViewModel(): HelpListViewModel {
        return ViewModelProviders.of(this).get(HelpListViewModel::class.java)
    }

    private fun initViewModel() {
        val helpListViewModel = obtainViewModel()
        // The LiveData is nullable; when it is null no observer is registered and the list stays
        // empty.
        helpListViewModel.helpListLiveData?.observe(this, Observer<ArrayList<HelpItemData>> { t ->
            if (t != null) {
                // Clearing and refilling the adapter's own list in place, then notifying, keeps
                // the same adapter attached while replacing every row.
                mAdapter.getDatas().clear()
                mAdapter.getDatas().addAll(t)
                mAdapter.notifyDataSetChanged()
            }
        })
        this.mHelpListViewModel = helpListViewModel
        // Loading starts only after the observer is attached.
        this.mHelpListViewModel.loadData(this)
    }

    private fun initView() {
        initHeader()
        initRecycleView()
    }

    private fun initHeader() {
        val titleName = findViewById<TextView>(com.dorvarex.flashdog.R.id.titleName)
        titleName.text = getString(R.string.help_title)
        val backBtn = findViewById<ImageView>(com.dorvarex.flashdog.R.id.backBtn)
        backBtn.setOnClickListener {
            finish()
        }
    }

    private fun initRecycleView() {
        mAdapter = HelpListAdapter(this, mutableListOf())
        val rvContainer: RecyclerView = findViewById(com.dorvarex.flashdog.R.id.activity_help_rv_container)
        rvContainer.adapter = mAdapter
        // 设置RecycleView管理器
        rvContainer.layoutManager = GridLayoutManager(this, 1)
        // With no item animator, the full-list refresh redraws rows without change animations.
        rvContainer.itemAnimator = null
    }

    private class HelpListAdapter(private val context: Context, datas: MutableList<HelpItemData>) : MultiItemTypeAdapter<HelpItemData>(context, datas) {

        init {
            addItemViewDelegate(1, object : ItemViewDelegate<HelpItemData> {

                override fun getItemViewLayoutId(): Int {
                    return R.layout.help_rv_item
                }

                // Every item matches this delegate, so all rows use view type 1 and the same
                // layout.
                override fun isForViewType(item: HelpItemData?, position: Int): Boolean {
                    return true
                }

                override fun convert(holder: CommonViewHolder, t: HelpItemData, position: Int) {
                    holder.setText(R.id.help_rv_item_tv_title, t.title)
                    // An empty description, as the repository produces when none is defined, hides
                    // the description view. The else branch shows it again because a recycled
                    // holder may still have it set to GONE.
                    if (TextUtils.isEmpty(t.desc)) {
                        holder.getView<TextView>(R.id.help_rv_item_tv_desc).visibility = View.GONE
                    } else {
                        holder.getView<TextView>(R.id.help_rv_item_tv_desc).visibility = View.VISIBLE
                        holder.setText(R.id.help_rv_item_tv_desc, t.desc)
                    }
                    holder.setImageResource(R.id.help_rv_item_iv_1, t.icon)
                }
            })
        }

    } // end inner class
}
