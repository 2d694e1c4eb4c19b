/*
 * Captures the full generic type DataBean<DtkBean> for fastjson parsing and keeps the
 * GoodsListCallback it was created for.
 */
package com.torlaren.camera.core.taoke;

import com.alibaba.fastjson.TypeReference;
import com.torlaren.camera.core.bean.DataBean;
import com.torlaren.camera.core.bean.DtkBean;

class DtkDataTypeRef extends TypeReference<DataBean<DtkBean>> {

  final GoodsListCallback owner;

  DtkDataTypeRef(GoodsListCallback owner) {
    this.owner = owner;
  }
}
