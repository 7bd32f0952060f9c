package com.h2.org.springframework.beans;

/**
 * A named entry whose value is a literal, a reference name or a nested bean.
 */
public interface IValueBean {
    Bean getBean();

    String getName();

    String getRef();

    String getValue();

    void setBean(Bean bean);

    void setName(String name);

    void setRef(String ref);

    void setValue(String value);
}
