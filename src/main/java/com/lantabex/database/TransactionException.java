/*
 * Declares an empty class with no fields or methods; it extends only Object.
 */
package com.lantabex.database;

public class TransactionException{
    
}
