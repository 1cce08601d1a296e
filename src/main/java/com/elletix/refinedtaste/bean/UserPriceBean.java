/*
 * Holds a price and a list of accepted payment types, parsed together from one JSON string by
 * fastjson. toString prints both values on one line.
 */
package com.elletix.refinedtaste.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class UserPriceBean {

    /**
     * price : 0
     * acceptedPayTypes : [1,2]
     */

    private double price;
    /**
     * Pay types are kept as strings. The sample above shows numeric JSON values such as [1,2],
     * which fastjson converts to "1" and "2" for this List<String>.
     */
    private List<String> acceptedPayTypes;

    /**
     * Maps the JSON keys price and acceptedPayTypes onto the setters.
     */
    public static UserPriceBean parseInstance(String result){
        return JSON.parseObject(result,UserPriceBean.class);
    }
    public List<String> getAcceptedPayTypes() {
        return acceptedPayTypes;
    }

    public double getPrice() {
        return price;
    }

    public void setAcceptedPayTypes(List<String> acceptedPayTypes) {
        this.acceptedPayTypes = acceptedPayTypes;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "UserPriceBean{" +
                "price=" + price +
                ", acceptedPayTypes=" + acceptedPayTypes +
                '}';
    }
}
