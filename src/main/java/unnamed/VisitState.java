/*
 * Three visit states: not visited, visited, and currently selected.
 */
package unnamed;

public enum VisitState {
	NOT_VISITED,
	VISITED,
	CURRENTLY_SELECTED;
}
