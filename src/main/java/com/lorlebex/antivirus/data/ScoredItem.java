/*
 * Holds an item's path, md5, label, score and flags, and sorts by descending score.
 */
package com.lorlebex.antivirus.data;

public final class ScoredItem implements Comparable {

	String path;
	String md5;
	String label;
	int score;
	boolean selected;
	boolean ignored;
	int count;
	String virusName;

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setVirusName(String virusName) {
		this.virusName = virusName;
	}

	public void setCount(int count) {
		this.count = 0;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getLabel() {
		return label;
	}

	public int getScore() {
		return score;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Compares instead of subtracting, so extreme scores cannot overflow. A score of 5 against 3
	 * returns -1, placing 5 first, and equal scores return 0.
	 */
	public int compareTo(Object another) {
		ScoredItem s = (ScoredItem) another;
		if (score > s.score) {
			return -1;
		} else if (score < s.score) {
			return 1;
		} else {
			return 0;
		}
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	public boolean isIgnored() {
		return ignored;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
