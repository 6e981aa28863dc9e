/*
 * Declares an empty public class with no members or behaviour.
 */
package Parsers;

public class XML {}
