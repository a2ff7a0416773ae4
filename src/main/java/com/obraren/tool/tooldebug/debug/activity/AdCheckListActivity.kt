/*
 * Fetches a list of ad positions from a network endpoint, shows them in a filterable list and then
 * test-loads each one, marking it as succeeded or failed. AdListViewModel posts the fetched list,
 * and the activity's observer copies it into allDataList (the full set) and adapterDataList (the
 * rows currently shown). The observer then starts three load chains at positions 0, 1 and 2. When
 * a position finishes, its row and the progress counter are updated, and the chain moves on to the
 * position three further along until it passes the end of the list.
 */
package com.obraren.tool.tooldebug.debug.activity

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.tool.base.activity.AbstractActivity
import com.obraren.tool.base.viewmodel.AbstractViewModel
import com.obraren.tool.bucket.ToolInitHelper
import com.obraren.tool.network.ApiUrl
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.tooldebug.R
import com.obraren.tool.tooldebug.databinding.ActivityAdCheckListBinding
import com.obraren.tool.utils.StatusBarHelper
import com.obraren.tool.utils.ThreadHelper
import com.xmbranch.app.StepCipher

class AdCheckListActivity : AbstractActivity<ActivityAdCheckListBinding>() {

    /**
     * This is the same list object passed to the adapter, so the filter, search and observer code
     * change it in place and then notify the adapter instead of replacing it.
     */
    val adapterDataList = ArrayList<AdCheckItem>() // 当前显示的数据
    private val allDataList = ArrayList<AdCheckItem>() // 所有数据
    lateinit var adapter: BaseQuickAdapter<AdCheckItem, BaseViewHolder>
    @Volatile
    var loadCount = 0 // 加载完成的数量
    private lateinit var viewModel: AdListViewModel

    override fun getBinding(inflater: LayoutInflater): ActivityAdCheckListBinding {
        return ActivityAdCheckListBinding.inflate(inflater)
    }

    override fun initView() {
        StatusBarHelper.setTranslucent(this, false)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Each row shows its load state as an icon, its 1-based position, name and id, its last
        // error message, and a summary built from adType, positionType and isGroup.
        adapter = object : BaseQuickAdapter<AdCheckItem, BaseViewHolder>(R.layout.tooldebug_ad_list_item, adapterDataList) {
            override fun convert(holder: BaseViewHolder, item: AdCheckItem) {
                @DrawableRes val iconRes = when(item.loadState) {
                    1 -> R.drawable.tooldebug_load_success // 成功
                    -1 -> R.drawable.tooldebug_load_fail // 失败
                    else -> R.drawable.tooldebug_loading // 加载中
                }
                // For example, the first row with name "banner" and id "101" shows
                // "#1:banner-101".
                holder.setText(R.id.tv_position_name, "#${holder.adapterPosition + 1}:${item.positionName}-${item.positionId}")
                    .setText(R.id.tv_error_msg, item.errorMsg)
                    .setText(R.id.tv_other_msg, "${StepCipher.encrypt("")}${item.adType}${StepCipher.encrypt("")}${if (item.positionType == 1) StepCipher.encrypt("") else StepCipher.encrypt("")}${StepCipher.encrypt("")}${if (item.isGroup == 1) StepCipher.encrypt("") else StepCipher.encrypt("")}")
                holder.setImageResource(R.id.iv_state, iconRes)
            }
        }
        binding.rvList.adapter = adapter
        // The failed-only filter is a snapshot taken when the button is checked, so positions that
        // fail later appear only after the filter is checked again.
        binding.rgFilter.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_all) {
                adapterDataList.clear()
                adapterDataList.addAll(allDataList)
                adapter.notifyDataSetChanged()
            } else if (checkedId == R.id.rb_fail) {
                val list = allDataList.mapNotNull {
                    if (it.loadState == -1) it else null
                }
                adapterDataList.clear()
                adapterDataList.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
        // Shown only after an empty or failed fetch. It hides itself and repeats the request,
        // which triggers the observer again.
        binding.btnRefresh.setOnClickListener {
            binding.btnRefresh.visibility = View.GONE
            binding.tvLoadState.text = StepCipher.encrypt("")
            viewModel.loadData()
        }
        binding.btnSearch.setOnClickListener {
            // Matching is a case-sensitive substring test on either the name or the id. A match
            // replaces the shown rows but leaves allDataList unchanged.
            val searchText = binding.etSearch.text.trim()
            if (searchText.isNotEmpty()) {
                val list = allDataList.mapNotNull {
                    if (it.positionName.contains(searchText) || it.positionId.contains(searchText)) {
                        it
                    } else null
                }
                adapterDataList.clear()
                adapterDataList.addAll(list)
                adapter.notifyDataSetChanged()
            } else ToastUtils.showShort(StepCipher.encrypt(""))
        }
    }

    override fun initData() {
        viewModel = vm(this, AdListViewModel::class.java)
        viewModel.adList.observe(this) {
            // A failed request posts an empty list, so both failures and empty results reach this
            // branch and offer the refresh button.
            if (it == null || it.size < 1) {
                binding.btnRefresh.visibility = View.VISIBLE
                binding.tvLoadState.text = StepCipher.encrypt("")
                return@observe
            }

            // 重置状态
            binding.flLoadingLayout.visibility = View.GONE
            loadCount = 0
            binding.tvProgress.text = "${loadCount}/${adapterDataList.size}"
            binding.progressBar.progress = ((loadCount * 1F / adapterDataList.size) * 100).toInt()

            adapterDataList.clear()
            adapterDataList.addAll(it)
            allDataList.clear()
            allDataList.addAll(it)
            adapter.notifyDataSetChanged()
            binding.tvProgress.text = "${loadCount}/${adapterDataList.size}"
            // This starts three parallel chains. With 7 items, chain 0 loads 0, 3 and 6, chain 1
            // loads 1 and 4, and chain 2 loads 2 and 5.
            ThreadHelper.post { loadAd(0) }
            ThreadHelper.post { loadAd(1) }
            ThreadHelper.post { loadAd(2) }
        }
        viewModel.loadData()
    }

    class AdListViewModel : AbstractViewModel() {

        val adList = MutableLiveData<List<AdCheckItem>?>()

        /**
         * Both URLs are built once, when the view model is created, from the current product id.
         * loadData chooses between them on each call.
         */
        private val testUrl = "${StepCipher.encrypt("")}${ToolInitHelper.getCategory().getProductId()}"
        private val releaseUrl = "${StepCipher.encrypt("")}${ToolInitHelper.getCategory().getProductId()}"

        fun loadData() {
            val url = if (ApiUrl.isTestServer()) testUrl else releaseUrl
            NetworkClient.newRequest(url).execute(object : IResponse<List<AdCheckItem>?> {
                override fun onFailure(code: String?, msg: String?) {
                    adList.postValue(ArrayList())
                    ToastUtils.showShort(msg)
                }

                // A successful response with null data posts nothing, so the screen keeps its
                // current state.
                override fun onSuccess(data: List<AdCheckItem>?) {
                    data?.also {
                        adList.postValue(it)
                    }
                }

            })
        }
    }

    private fun loadAd(curPosition: Int) {
        // Running past the end of the list is what ends a chain. This also covers lists shorter
        // than three items.
        if (curPosition >= allDataList.size) return
        val item = allDataList[curPosition]
        val adWorkerParams = AdWorkerParams().also {
            // Every worker is given the same banner container, and each worker is destroyed once
            // its load finishes.
            it.bannerContainer = binding.adContainer
        }
        val adWorker = AdWorker(this, SceneAdRequest(item.positionId), adWorkerParams)
        adWorker.setAdListener(object : SimpleAdListener() {

            // This is shared by the success and failure callbacks, and it is always called after
            // the item's loadState has been set.
            fun onLoadFinished() {
                Log.e(StepCipher.encrypt(""), "${curPosition}${StepCipher.encrypt("")}")
                adWorker.destroy()
                // The search uses identity, so the row is refreshed only if the item is currently
                // shown under the active filter or search.
                val shownPosition = adapterDataList.indexOfFirst { it === item }
                if (shownPosition >= 0) adapter.notifyItemChanged(shownPosition)
                loadCount++
                binding.tvProgress.text = "${loadCount}/${allDataList.size}"
                // For example, 3 finished out of 12 sets the bar to 25.
                binding.progressBar.progress = ((loadCount * 1F / allDataList.size) * 100).toInt()
                // 继续加载下个
                ThreadHelper.post {
                    // This queues the next position in this chain only after the current one has
                    // finished, so each chain runs one load at a time.
                    reloadAd(this@AdCheckListActivity, curPosition)
                }
            }

            override fun onAdLoaded() {
                item.loadState = 1
                onLoadFinished()
            }

            override fun onAdFailed(msg: String) {
                item.loadState = -1
                item.errorMsg = msg
                onLoadFinished()
            }

        })
        adWorker.load()
    }

    /**
     * Instances are built from the fetched response. Only loadState and errorMsg change
     * afterwards: loadState is 0 while loading, 1 on success and -1 on failure, and errorMsg holds
     * the failure message.
     */
    data class AdCheckItem(
        val positionName: String,
        val positionId: String,
        val adType: Int, // 广告类型
        val positionType: Int, // 广告方式
        val isGroup: Int, // 是否组合
        var loadState: Int = 0, // 是否加载完成 0-加载中 1-成功 -1-失败
        var errorMsg: String?,
    )

    private fun reloadAd(activity: AdCheckListActivity, curPosition: Int) {
        /**
         * The step of 3 matches the three chains started in the observer, so together the chains
         * cover every position exactly once.
         */
        activity.loadAd(curPosition + 3)
    }
}
