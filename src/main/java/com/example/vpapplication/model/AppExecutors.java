/*
 * Declares an empty class with no fields or methods.
 */
package com.example.vpapplication.model;

public class AppExecutors {}
