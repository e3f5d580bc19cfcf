/*
 * Holds a count and a list of ItemsBean records, each of which nests one InsuranceCompanyBean and
 * one CompanyMGBean. Every member is a plain field with a getter and a setter, and nothing
 * validates or links the values. The outer and ItemsBean toString methods print every field,
 * recursing into the list and into the nested beans. No field is initialised, so objects, strings
 * and the list start null, ints start at 0 and booleans start false.
 */
package com.pelnemex.weeklysalary.entity;

import java.util.List;

public class SecureBean {

    /**
     * total is stored apart from Items, so nothing keeps it equal to Items.size(); a total of 10
     * with three items is accepted as it is.
     */
    private int total;
    private List<ItemsBean> Items;

    @Override
    public String toString() {
        return "SecureBean{" +
                "total=" + total +
                ", Items=" + Items +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this bean;
     * it is null until setItems is called.
     */
    public List<ItemsBean> getItems() {
        return Items;
    }

    public void setItems(List<ItemsBean> Items) {
        this.Items = Items;
    }

    public static class ItemsBean {

        private String ID;
        private String InsuranceNo;
        private String InsuranceProduct;
        /**
         * Both dates are kept as raw strings and never parsed, so any format is accepted, and so
         * is an EndDate earlier than BeginDate.
         */
        private String BeginDate;
        private String EndDate;
        private InsuranceCompanyBean InsuranceCompany;
        private CompanyMGBean CompanyMG;
        private boolean IsValide;

        @Override
        public String toString() {
            // The nested beans are appended through their own toString, and neither nested class
            // overrides it, so they print as Object's default class name and hash rather than as
            // their fields.
            return "ItemsBean{" +
                    "ID='" + ID + '\'' +
                    ", InsuranceNo='" + InsuranceNo + '\'' +
                    ", InsuranceProduct='" + InsuranceProduct + '\'' +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", InsuranceCompany=" + InsuranceCompany +
                    ", CompanyMG=" + CompanyMG +
                    ", IsValide=" + IsValide +
                    '}';
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getInsuranceNo() {
            return InsuranceNo;
        }

        public void setInsuranceNo(String InsuranceNo) {
            this.InsuranceNo = InsuranceNo;
        }

        public String getInsuranceProduct() {
            return InsuranceProduct;
        }

        public void setInsuranceProduct(String InsuranceProduct) {
            this.InsuranceProduct = InsuranceProduct;
        }

        public String getBeginDate() {
            return BeginDate;
        }

        public void setBeginDate(String BeginDate) {
            this.BeginDate = BeginDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public InsuranceCompanyBean getInsuranceCompany() {
            return InsuranceCompany;
        }

        public void setInsuranceCompany(InsuranceCompanyBean InsuranceCompany) {
            this.InsuranceCompany = InsuranceCompany;
        }

        public CompanyMGBean getCompanyMG() {
            return CompanyMG;
        }

        public void setCompanyMG(CompanyMGBean CompanyMG) {
            this.CompanyMG = CompanyMG;
        }

        public boolean isIsValide() {
            return IsValide;
        }

        public void setIsValide(boolean IsValide) {
            this.IsValide = IsValide;
        }

        public static class InsuranceCompanyBean {

            private String CompanyName;

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }
        }

        public static class CompanyMGBean {

            private String CompanyName;
            /**
             * Sex is a plain int with no range check; any value is stored as it is, and it reads 0
             * when never set.
             */
            private int Sex;
            private String LealPersonIDCard;

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public int getSex() {
                return Sex;
            }

            public void setSex(int Sex) {
                this.Sex = Sex;
            }

            public String getLealPersonIDCard() {
                return LealPersonIDCard;
            }

            public void setLealPersonIDCard(String LealPersonIDCard) {
                this.LealPersonIDCard = LealPersonIDCard;
            }
        }
    }
}
