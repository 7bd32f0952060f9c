package com.h2.org.springframework.beans;

/**
 * A bean definition that a property can hold as its nested value.
 */
public class Bean {
}
