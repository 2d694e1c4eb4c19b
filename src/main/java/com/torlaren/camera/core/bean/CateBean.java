/*
 * Holds one first-level category, its id, name and icon URL, with its list of SubCateBean
 * children. Categories sort by ascending cid.
 */
package com.torlaren.camera.core.bean;

import java.util.List;

public class CateBean extends IBean implements Comparable<CateBean> {
    // 	一级类目编号
    private int cid;

    // 	一级类目名称
    private String cname;

    // 	一级类目图标url
    private String cpic;

    // 	二级类目列表
    private List<SubCateBean> subcategories;

    @Override
    public int compareTo(CateBean cateBean) {
        // The result is the difference of the ids. Comparing cid 3 with cid 7 gives -4, so 3 sorts
        // first, and equal ids give 0.
        return this.getCid() - cateBean.getCid();
    }

    public int getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getCpic() {
        return cpic;
    }

    public List<SubCateBean> getSubcategories() {
        return subcategories;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCpic(String cpic) {
        this.cpic = cpic;
    }

    public void setSubcategories(List<SubCateBean> subcategories) {
        this.subcategories = subcategories;
    }
}
