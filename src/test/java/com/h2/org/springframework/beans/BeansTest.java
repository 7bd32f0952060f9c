/*
 * Checks that a PropertyBean, used through IValueBean, gives back the name, reference, value and
 * nested UtilBean it was given.
 */
package com.h2.org.springframework.beans;

import static org.junit.Assert.*;

import org.junit.Test;

public class BeansTest {

    @Test
    public void aPropertyHoldsItsValueReferenceAndNestedUtilBean() {
        UtilBean list = new UtilBean();
        list.setValueType("java.lang.String");
        IValueBean property = new PropertyBean();
        property.setName("levels");
        property.setRef("levelStore");
        property.setValue("3");
        property.setBean(list);
        assertEquals("levels", property.getName());
        assertEquals("levelStore", property.getRef());
        assertEquals("3", property.getValue());
        // The cast holds only if getBean returns a UtilBean, and that bean's value type must still
        // read java.lang.String.
        assertEquals("java.lang.String", ((UtilBean) property.getBean()).getValueType());
    }
}
