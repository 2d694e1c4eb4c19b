/*
 * Holds a second-level category's id, name and icon URL, plus a selection flag that starts false
 * and can be changed.
 */
package com.torlaren.camera.core.bean;

public class SubCateBean extends IBean {
    // 	二级类目编号
    private int subcid;
    // 	二级类目名称
    private String subcname;
    // 	二级类目图标url
    private String scpic;
    // 是否被选中
    private boolean selected = false;

    public String getScpic() {
        return scpic;
    }

    public int getSubcid() {
        return subcid;
    }

    public String getSubcname() {
        return subcname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setScpic(String scpic) {
        this.scpic = scpic;
    }

    /**
     * The flag belongs to this instance alone. Nothing here clears the flag on sibling
     * subcategories, so keeping a single selection is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubcid(int subcid) {
        this.subcid = subcid;
    }

    public void setSubcname(String subcname) {
        this.subcname = subcname;
    }
}
