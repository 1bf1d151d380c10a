package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's feature switches, kept as given. */
public class FeatureSwitch {
	private final boolean first, second;

	public FeatureSwitch(boolean first, boolean second) {
		this.first = first;
		this.second = second;
	}

	public String toString() {
		return first + "," + second;
	}
}
