/*
 * Applies one page of goods from a list request to TaobaoFragment. The first page replaces the
 * fragment's goods list and adapter data, and later pages append to it. Empty or unparsable
 * replies go to onLoadError. It reads pageNum, goods, adapter and refreshLayout straight from the
 * fragment, so the fragment must set pageNum before sending the request.
 */
package com.torlaren.camera.core.taoke;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.torlaren.camera.core.bean.DataBean;
import com.torlaren.camera.sdk.http.AdRequestCallback;

import java.util.List;

/**
 * 加载商品数据请求回调
 */
class GoodsListCallback extends AdRequestCallback {

    final TaobaoFragment fragment;

    GoodsListCallback(TaobaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadError(int errorCode, String msg) {
        // The state message appears only when nothing is loaded yet; a failed later page keeps the
        // list and only finishes refresh and load-more.
        if (fragment.goods == null || fragment.goods.size() <= 0) {
            fragment.showStateMessage("", 0, 1);
        }
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.finishRefresh(500);
            fragment.refreshLayout.finishLoadMore(500, true, true);
        }
    }

    @Override
    public void onLoadSuccess(String bodyStr) {
        //使用FastJson转JavaBean
        DataBean dataBean;
        // InitStringFieldAsEmpty turns missing string fields into empty strings instead of null.
        dataBean = JSON.parseObject(bodyStr, new DtkDataTypeRef(this), Feature.InitStringFieldAsEmpty);
        if (dataBean == null || dataBean.getList() == null) {
            this.onLoadError(-1, null);
        } else {
            List list = dataBean.getList();
            if (list.size() > 0) {//当前页读到数据
                if (fragment.pageNum == 1) {//首页
                    fragment.goods = list;//替换数据集
                    fragment.adapter.setNewData(fragment.goods);
                } else {//非首页
                    fragment.goods.addAll(list);//追加数据集
                }
                fragment.adapter.notifyDataSetChanged();
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.setEnableLoadMore(true);
                    fragment.refreshLayout.finishRefresh(500);
                    fragment.refreshLayout.finishLoadMore(500);
                }
            } else {//当前页无数据
                onLoadError(-1, null);
            }
        }
    }
}
