/*
 * Holds one property entry: a name, a literal value, a ref string and a Bean. All are exposed
 * through the IValueBean getters and setters, which do no validation, so every field stays null
 * until it is set.
 */
package com.h2.org.springframework.beans;

public class PropertyBean implements IValueBean {
    private String m_name;
    private String m_ref;
    private String m_value;
    private Bean m_bean;

    @Override
    public Bean getBean() {
        return this.m_bean;
    }

    @Override
    public String getName() {
        return this.m_name;
    }

    @Override
    public String getRef() {
        return this.m_ref;
    }

    @Override
    public String getValue() {
        return this.m_value;
    }

    @Override
    public void setBean(Bean bean) {
        this.m_bean = bean;
    }

    @Override
    public void setName( String name ) {
        this.m_name = name;
    }

    @Override
    public void setRef( String ref ) {
        this.m_ref = ref;
    }

    @Override
    public void setValue( String value ) {
        this.m_value = value;
    }
}
