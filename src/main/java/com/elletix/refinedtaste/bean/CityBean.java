package com.elletix.refinedtaste.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Models a region lookup response as a Serializable tree: an error code and message at the top,
 * then result holding a list of provinces, each province holding its cities, and each city holding
 * its counties. Every nested class implements Serializable too, because serializing the outer
 * object writes the whole tree and would fail on any member type that does not. The toString
 * overrides print the top three levels recursively through the lists' own toString; CitiesBean and
 * CountiesBean have no override, so they appear in that output as default Object text.
 */
public class CityBean implements Serializable {

    /**
     * errorCode and errorMsg report the outcome; result stays null unless set, and toString then
     * prints null for it.
     */
    private int errorCode;
    private String errorMsg;
    private ResultBean result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", result=" + result +
                '}';
    }

    public static class ResultBean implements Serializable {
        /**
         * Named with a leading capital letter; mapping data onto this field by name needs the same
         * spelling, ListBean, in the data.
         */
        private List<ListBeanBean> ListBean;

        public List<ListBeanBean> getListBean() {
            return ListBean;
        }

        public void setListBean(List<ListBeanBean> ListBean) {
            this.ListBean = ListBean;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "ListBean=" + ListBean +
                    '}';
        }

        /**
         * One province: code, name, a numeric type and its cities, kept in the order the list was
         * given.
         */
        public static class ListBeanBean implements Serializable {

            private String provinceCode;
            private String provinceName;
            /**
             * provinceType, cityType and the two booleans are primitives, so they default to 0 or
             * false when never set.
             */
            private int provinceType;
            private List<CitiesBean> cities;

            public String getProvinceCode() {
                return provinceCode;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public int getProvinceType() {
                return provinceType;
            }

            public List<CitiesBean> getCities() {
                return cities;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public void setProvinceType(int provinceType) {
                this.provinceType = provinceType;
            }

            public void setCities(List<CitiesBean> cities) {
                this.cities = cities;
            }

            @Override
            public String toString() {
                return "ListBeanBean{" +
                        "provinceCode='" + provinceCode + '\'' +
                        ", provinceName='" + provinceName + '\'' +
                        ", provinceType=" + provinceType +
                        ", cities=" + cities +
                        '}';
            }

            /**
             * One city inside a province, with its own counties list; it has no toString, so
             * ListBeanBean's output shows each city as class name and hash.
             */
            public static class CitiesBean implements Serializable {

                private String cityCode;
                private String cityName;
                private int cityType;
                private boolean isCapital;
                private List<CountiesBean> counties;

                public String getCityCode() {
                    return cityCode;
                }

                public String getCityName() {
                    return cityName;
                }

                public int getCityType() {
                    return cityType;
                }

                /**
                 * The field isCapital yields getter isIsCapital and setter setIsCapital, keeping
                 * the full field name after the is or set prefix.
                 */
                public boolean isIsCapital() {
                    return isCapital;
                }

                public List<CountiesBean> getCounties() {
                    return counties;
                }

                public void setCityCode(String cityCode) {
                    this.cityCode = cityCode;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public void setCityType(int cityType) {
                    this.cityType = cityType;
                }

                public void setIsCapital(boolean isCapital) {
                    this.isCapital = isCapital;
                }

                public void setCounties(List<CountiesBean> counties) {
                    this.counties = counties;
                }

                /**
                 * Leaf of the tree: a county with a code, a name and an isCity flag.
                 */
                public static class CountiesBean implements Serializable {

                    private String countyCode;
                    private String countyName;
                    private boolean isCity;

                    public String getCountyCode() {
                        return countyCode;
                    }

                    public String getCountyName() {
                        return countyName;
                    }

                    public boolean isIsCity() {
                        return isCity;
                    }

                    public void setCountyCode(String countyCode) {
                        this.countyCode = countyCode;
                    }

                    public void setCountyName(String countyName) {
                        this.countyName = countyName;
                    }

                    public void setIsCity(boolean isCity) {
                        this.isCity = isCity;
                    }
                }
            }
        }
    }
}
