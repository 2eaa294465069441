/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.seldaro.models;

public class CommonPostRequest {



}
