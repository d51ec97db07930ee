package com.fenvonex.uknewspapers;

public class Newspaper {
	// "az" sorts by name, "usage" by counter, any other value by the user's order
	public static String sortMode = "order";
}
