/*
 * Wraps a response made of an error code, an error message and a result. The result holds ListBean
 * entries, each with a name and a list of strings. Unlike most beans in this package, it has no
 * parseInstance helper, so it is filled only through its setters.
 */
package com.elletix.refinedtaste.bean;

import java.util.List;

public class WorkBean {

    private ResultBean result;
    private int errorCode;
    private String errorMsg;

    public ResultBean getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public static class ResultBean {
        /**
         * The field name starts with a capital letter. The accessors getListBean and setListBean
         * are what expose it as a property.
         */
        private List<ListBeanBean> ListBean;

        public List<ListBeanBean> getListBean() {
            return ListBean;
        }

        public void setListBean(List<ListBeanBean> ListBean) {
            this.ListBean = ListBean;
        }

        /**
         * One named group; arr holds that group's string items in JSON order.
         */
        public static class ListBeanBean {

            private List<String> arr;
            private String name;

            public List<String> getArr() {
                return arr;
            }

            public String getName() {
                return name;
            }

            public void setArr(List<String> arr) {
                this.arr = arr;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
