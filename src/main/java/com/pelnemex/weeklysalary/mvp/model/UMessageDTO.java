package com.pelnemex.weeklysalary.mvp.model;

/**
 * Push message as raw JSON: body.custom.type names the message type the notice list opens with.
 */
public class UMessageDTO {
    /**
     * Any level may be null when the payload lacks it, so check body and custom before reading
     * type.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private Custom custom;

        public Custom getCustom() {
            return custom;
        }
    }

    public static class Custom {
        private String type;

        public String getType() {
            return type;
        }
    }
}
