/*
 * Describes one detected risk for display: a title, a description, a priority and level taken from
 * its RiskType, a state and a creation time.
 */
package com.lorlebex.antivirus.data;

public final class RiskItem {
	
	private RiskType type;
	private int priority;
	private String title;
	private String description;
	private long time;
	private int level;
	private ItemState state;
	

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	public RiskType getType() {
		return type;
	}

	public void setType(RiskType type) {
		this.type = type;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}


	/**
	 * Copies the score into priority and the level from the type, so a Virus item starts with
	 * priority 50 and level 1; state starts as ALIVE and time as the current epoch millisecond.
	 */
	public RiskItem(RiskType type, String title,
			String description) {
		super();
		this.type = type;
		this.priority = type.getScore();
		this.title = title;
		this.description = description;
		this.level = type.getLevel();
		this.state = ItemState.ALIVE;
		this.time = System.currentTimeMillis();
	}

	public void setState(ItemState state) {
		this.state = state;
	}

	public ItemState getState() {
		return state;
	}
	/**
	 * Leaves every field unset, including type and state, for callers that fill them in through
	 * the setters.
	 */
	public RiskItem(){
		
	}
	
	/**
	 * type must be set before this is called, since type.name() is dereferenced.
	 */
	public String toString(){
		return type.name() + " " + priority + " " + title + " " + description + " " + level + " " + state + " " + time;
	}
}
