/*
 * Only one value is kept: the province, reached through result and then addressComponent, with no
 * status field. Any part of the chain is null when absent, so a reader checks getResult and
 * getAddressComponent before getProvince.
 */
package com.drarilio.deyiyun.model;

/**
 * Reverse-geocoding answer read by the position picker: result.addressComponent.province.
 */
public class CheckPositionModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private AddressComponentBean addressComponent;

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public void setAddressComponent(AddressComponentBean addressComponent) {
            this.addressComponent = addressComponent;
        }

        public static class AddressComponentBean {

            /**
             * Kept as the raw string; no matching against other province names happens here.
             */
            private String province;

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }
    }
}
