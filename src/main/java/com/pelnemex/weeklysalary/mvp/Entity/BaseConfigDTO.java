package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.ArrayList;

/**
 * Base configuration result; result.bank lists the banks a card can be bound to, each as text and
 * value.
 */
public class BaseConfigDTO extends BaseDmrResultBean {
    private SettingContent result;

    public SettingContent getResult() {
        return result;
    }

    public static class SettingContent {
        private ArrayList<ItemValue> bank;

        public ArrayList<ItemValue> getBank() {
            return bank;
        }

        /**
         * One choice: text is shown, value is the code sent; selected marks the picked entry.
         */
        public static class ItemValue {
            private String text;
            private String value;
            private boolean selected;

            public String getText() {
                return text;
            }

            public String getValue() {
                return value;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
