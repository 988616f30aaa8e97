package xt;

/** Where the filters send the buyer next (nothing yet but the pickers, opened by the screen itself). */
public class FilterRouter {
}
