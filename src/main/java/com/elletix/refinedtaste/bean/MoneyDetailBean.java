/*
 * Turns one JSON record of a balance change into a bean ready for display. parseInstance reads the
 * time, the amount and a numeric type code, puts a sign on the amount, maps the code to a Chinese
 * label, and stores all four through the setters.
 */
package com.elletix.refinedtaste.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailBean {

    private String price;
    private String type;
    private String createTime;
    //返回用的类型
    private String typeContent;


    public static MoneyDetailBean parseInstance(JSONObject object) throws JSONException {
        MoneyDetailBean instance = new MoneyDetailBean();

        // getString throws JSONException when a key is absent, so a record missing any of these
        // three fields fails the whole parse rather than giving a partial bean.
        String createTime = object.getString("createTime");
        String price = object.getString("price");
        String type = object.getString("type");
        // A "-" anywhere in the text leaves the amount unchanged; otherwise "+" is prepended, so
        // "25.00" becomes "+25.00" while "-25.00" stays as it is.
        if (!price.contains("-"))
            price = "+" + price;

        // Codes are matched as exact strings, and there is no case for 13 to 19. A code with no
        // case, such as "13" or " 1", leaves typeContent null.
        switch (type) {
            case "1":
                instance.setTypeContent("余额充值");
                break;

            case "2":
                instance.setTypeContent("购买照片");
                break;

            case "3":
                instance.setTypeContent("购买联系方式");

                break;

            case "4":
                instance.setTypeContent("购买会员");

                break;
            case "5":
                instance.setTypeContent("报名活动");

                break;

            case "6":
                instance.setTypeContent("支付活动");

                break;

            case "7":
                instance.setTypeContent("照片收入");

                break;
            case "8":

                instance.setTypeContent("活动退款");
                break;
            case "9":

                instance.setTypeContent("赠送余额");

                break;
            case "10":

                instance.setTypeContent("管理员充值");

                break;
            case "11":
                instance.setTypeContent("佣金结算-直推");

                break;

            case "12":
                instance.setTypeContent("佣金结算-下级");

                break;

            case "20":
                instance.setTypeContent("余额提现");

                break;
        }

        // setTime stores into createTime and setTypeCode into type, and getTime and getTypeCode
        // read the same fields.
        instance.setPrice(price);
        instance.setTime(createTime);
        instance.setTypeCode(type);
        return instance;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return createTime;
    }

    public String getTypeCode() {
        return type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(String time) {
        this.createTime = time;
    }

    public void setTypeCode(String type) {
        this.type = type;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }


}
