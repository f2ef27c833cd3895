package com.test;

public class PrintAsciValue {

	public static void main(String[] args) {

		char val = 'ü'; // Here we are simply assigning our character to the variable val.
		// Widening char to int yields the UTF-16 code unit, not ASCII; 'ü' gives 252.
		int asciiValue = val;
		System.out.println("The ASCII value of " + val + " is: " + asciiValue);

	}

}
