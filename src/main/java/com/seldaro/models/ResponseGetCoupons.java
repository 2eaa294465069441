package com.seldaro.models;

/**
 * One product of a flyer publication; the app reads none of its fields.
 */
public class ResponseGetCoupons {

}
