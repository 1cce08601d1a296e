/*
 * Declares a public class in the bean package with no fields or methods.
 */
package com.elletix.refinedtaste.bean;

public class YueOrderBean {
}
