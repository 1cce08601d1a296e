/*
 * Holds a VIP introduction text and the list of VIP products, parsed together from one JSON string
 * by fastjson. Each product has a title, a numeric price, a recharge month count, a type code and
 * a fake price. The fake price getter wraps the stored text in a del tag, so a view that renders
 * HTML shows it struck through. Every other getter returns its value as stored.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class VipIntroduction {

    private String vipIntroduction;
    private List<ProductVipInfosBean> productVipInfos;

    /**
     * fastjson fills the nested product list through setProductVipInfos, building one
     * ProductVipInfosBean per JSON element.
     */
    public static VipIntroduction parseInstance(String jsonStr) {
        return JSON.parseObject(jsonStr,VipIntroduction.class);
    }

    public List<ProductVipInfosBean> getProductVipInfos() {
        return productVipInfos;
    }

    public String getVipIntroduction() {
        return vipIntroduction;
    }

    public void setProductVipInfos(List<ProductVipInfosBean> productVipInfos) {
        this.productVipInfos = productVipInfos;
    }

    public void setVipIntroduction(String vipIntroduction) {
        this.vipIntroduction = vipIntroduction;
    }

    public static class ProductVipInfosBean {

        private String createTime;
        private String fakePrice;
        private String id;
        /**
         * The price stays a double and is returned as is; only fakePrice goes through the
         * strike-through markup.
         */
        private double price;
        private int rechargeMonth;
        private String title;
        /**
         * Returned as the raw int, with no mapping to a named kind here.
         */
        private int type;
        private String updateTime;

        public String getCreateTime() {
            return createTime;
        }

        // HTML with a strike-through, for display as the old price
        public String getFakePrice() {
            // For example, a stored "99" yields "<del>99</del>". An unset fakePrice yields
            // "<del>null</del>", because String.format renders null as "null".
            return String.format("<del>%s</del>", fakePrice);
        }

        public String getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public int getRechargeMonth() {
            return rechargeMonth;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFakePrice(String fakePrice) {
            this.fakePrice = fakePrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRechargeMonth(int rechargeMonth) {
            this.rechargeMonth = rechargeMonth;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
