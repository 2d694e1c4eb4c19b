/*
 * Carries one product record: ids, titles, brand, image URLs, shop details, ratings, prices and
 * coupon data, all stored as given by plain getters and setters. The exception is the two image
 * URL fields. When their setters receive a value starting with "//", they prefix it with "https:".
 * getMainPic also re-checks its field on every read, but getMarketingMainPic does not.
 */
package com.torlaren.camera.core.bean;

public class DtkBean extends IBean {

    //商品ID
    private String goodsId;

    /**
     * Kept apart from goodsId. Both are Strings and nothing here links or compares them.
     */
    private String id;

    //商品标题
    private String title;

    //商品短标题
    private String dtitle;

    private int brand;

    //品牌ID
    private String brandId;

    //品牌名称
    private String brandName;

    //商品主图
    private String mainPic;

    //营销主图
    private String marketingMainPic;

    //卖家ID
    private String sellerId;

    //月销量
    private int monthSales;

    private String tbcid;

    //优惠券链接
    private String couponLink;

    //商品链接
    private String itemLink;

    //店铺名称
    private String shopName;

    //店铺类型
    private int shopType;

    //店铺等级
    private int shopLevel;

    //30天DSR评分占同行业
    private double dsrPercent;

    //30天描述相符
    private double dsrScore;

    //30天物流服务评分
    private double shipScore;

    private double shipPercent;

    //30天服务态度评分
    private double serviceScore;

    private double servicePercent;

    private int tchaoshi;

    //原价
    private float originalPrice;

    //优惠券金额
    private float couponPrice;

    //优惠券使用条件
    private String couponConditions;

    //折后价
    private float actualPrice;

    //是否海淘
    private int haitao;

    /**
     * Returns the stored value only. It is not computed from originalPrice minus couponPrice, so
     * after setting 100 and 20 it still holds whatever setActualPrice last stored.
     */
    public float getActualPrice() {
        return actualPrice;
    }

    public int getBrand() {
        return brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCouponConditions() {
        return couponConditions;
    }

    public String getCouponLink() {
        return couponLink;
    }

    /**
     * A float amount. Nothing here ties it to couponConditions, which stays free text.
     */
    public float getCouponPrice() {
        return couponPrice;
    }

    public double getDsrPercent() {
        return dsrPercent;
    }

    public double getDsrScore() {
        return dsrScore;
    }

    public String getDtitle() {
        return dtitle;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getHaitao() {
        return haitao;
    }

    public String getId() {
        return id;
    }

    public String getItemLink() {
        return itemLink;
    }

    public String getMainPic() {
        // It normalizes again because a value written without the setter, such as by
        // deserialization, may still start with "//". The field itself is rewritten, not just the
        // returned value.
        if (mainPic != null && mainPic.startsWith("//")) {
            this.mainPic = "https:" + this.mainPic;
        }
        return mainPic;
    }

    /**
     * Returns the field as stored, with no check at read time. Only the setter rewrites a leading
     * "//".
     */
    public String getMarketingMainPic() {
        return marketingMainPic;
    }

    public int getMonthSales() {
        return monthSales;
    }

    /**
     * Prices are floats, so a value like 19.9 is held only approximately.
     */
    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getSellerId() {
        return sellerId;
    }

    public double getServicePercent() {
        return servicePercent;
    }

    public double getServiceScore() {
        return serviceScore;
    }

    public double getShipPercent() {
        return shipPercent;
    }

    public double getShipScore() {
        return shipScore;
    }

    public int getShopLevel() {
        return shopLevel;
    }

    public String getShopName() {
        return shopName;
    }

    public int getShopType() {
        return shopType;
    }

    public String getTbcid() {
        return tbcid;
    }

    public int getTchaoshi() {
        return tchaoshi;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any value is accepted, including a negative one or one above originalPrice; no check is made
     * against the other price fields.
     */
    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCouponConditions(String couponConditions) {
        this.couponConditions = couponConditions;
    }

    public void setCouponLink(String couponLink) {
        this.couponLink = couponLink;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDsrPercent(double dsrPercent) {
        this.dsrPercent = dsrPercent;
    }

    public void setDsrScore(double dsrScore) {
        this.dsrScore = dsrScore;
    }

    public void setDtitle(String dtitle) {
        this.dtitle = dtitle;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHaitao(int haitao) {
        this.haitao = haitao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
        // Both slashes are required, so "/x" passes through unchanged.
        if (this.mainPic != null && this.mainPic.startsWith("//")) {
            this.mainPic = "https:" + this.mainPic;
        }
    }

    public void setMarketingMainPic(String marketingMainPic) {
        // The same rule as setMainPic applies: a leading "//" gets "https:" prepended. Values
        // already carrying a scheme are kept unchanged.
        this.marketingMainPic = marketingMainPic;
        if (this.marketingMainPic != null && this.marketingMainPic.startsWith("//")) {
            this.marketingMainPic = "https:" + this.marketingMainPic;
        }
    }

    public void setMonthSales(int monthSales) {
        this.monthSales = monthSales;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setServicePercent(double servicePercent) {
        this.servicePercent = servicePercent;
    }

    public void setServiceScore(double serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setShipPercent(double shipPercent) {
        this.shipPercent = shipPercent;
    }

    public void setShipScore(double shipScore) {
        this.shipScore = shipScore;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setTbcid(String tbcid) {
        this.tbcid = tbcid;
    }

    public void setTchaoshi(int tchaoshi) {
        this.tchaoshi = tchaoshi;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
