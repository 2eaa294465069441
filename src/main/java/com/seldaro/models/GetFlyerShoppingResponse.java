package com.seldaro.models;

/**
 * GetMyCartDetails read for the flyer screen; the app reads none of its fields.
 */
public class GetFlyerShoppingResponse {

}
