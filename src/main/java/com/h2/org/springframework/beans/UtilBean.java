/*
 * A Bean subtype that adds only a valueType string, which is null until set.
 */
package com.h2.org.springframework.beans;

public class UtilBean extends Bean {
    private String valueType;

    public String getValueType() {
        return this.valueType;
    }

    public void setValueType( String valueType ) {
        this.valueType = valueType;
    }
}
