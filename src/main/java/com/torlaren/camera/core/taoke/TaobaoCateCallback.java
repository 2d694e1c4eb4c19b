/*
 * Handles the category request started by TaobaoActivity. A successful response is parsed as a
 * JSON array of CateBean. The first category with cid 3 whose name contains a fixed text supplies
 * the activity's subcategory list. Errors are only logged.
 */
package com.torlaren.camera.core.taoke;

import com.alibaba.fastjson.JSON;
import com.torlaren.camera.sdk.http.AdRequestCallback;
import com.torlaren.camera.core.bean.CateBean;
import com.torlaren.camera.core.util.AppUtils;

import java.util.List;

class TaobaoCateCallback extends AdRequestCallback {
  final TaobaoActivity activity;

  TaobaoCateCallback(TaobaoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadError(int code, String errorMsg) {
    AppUtils.logDebug("error:" + code + "," + errorMsg);
  }

  @Override
  public void onLoadSuccess(String result) {
    // A parse failure is printed and leaves subCates as it was.
    try {
      List<CateBean> categories = JSON.parseArray(result, CateBean.class);
      if (categories != null && categories.size() > 0) {
        for (CateBean category : categories) {
          // Only the first match is used. With no match, subCates keeps its previous value and
          // neither adapter is notified.
          if (category.getCid() == 3 && category.getCname().contains("美妆")) {
            activity.subCates = category.getSubcategories();
            activity.navigatorAdapter.notifyDataSetChanged();
            activity.pagerAdapter.notifyDataSetChanged();
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
