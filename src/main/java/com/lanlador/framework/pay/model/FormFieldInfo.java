package com.lanlador.framework.pay.model;

/**
 * One form field as label, name, type and value, all plain strings. Each is null until set.
 */
public final class FormFieldInfo extends BaseResponse {
    /** serialVersionUID */
    private static final long serialVersionUID = -5130960984497974015L;
    private String label;
    private String name;
    private String type;
    private String value;

    /**
     * 标题
     * 
     * @param label
     *            the label to set
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * 标题
     * 
     * @return the label
     */
    public final String getLabel() {
        return label;
    }

    /**
     * 属性名
     * 
     * @param name
     *            the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 属性名
     * 
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * 类型
     * 
     * @param type
     *            the type to set
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * 类型
     * 
     * @return the type
     */
    public final String getType() {
        return type;
    }

    /**
     * 值
     * 
     * @param value
     *            the value to set
     */
    public final void setValue(String value) {
        // The value is kept as a string whatever the type says. Nothing here converts or checks it
        // against the type.
        this.value = value;
    }

    /**
     * 值
     * 
     * @return the value
     */
    public final String getValue() {
        return value;
    }
}
