/*
 * Stores a label's id and display name, with both equals and hashCode driven by the id alone.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;

/**
 * A second-level filter label. Two beans are equal when their secondLabelId is, so a selection
 * kept from an earlier list still matches after the list is rebuilt.
 */
public class SecondLabelsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String secondLabelId;
	private String secondLabelName;

	public SecondLabelsBean() {

	}

	public String getSecondLabelId() {
		return secondLabelId;
	}

	public void setSecondLabelId(String secondLabelId) {
		this.secondLabelId = secondLabelId;
	}

	public String getSecondLabelName() {
		return secondLabelName;
	}

	public void setSecondLabelName(String secondLabelName) {
		this.secondLabelName = secondLabelName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SecondLabelsBean)) {
			return false;
		}
		String otherId = ((SecondLabelsBean) o).secondLabelId;
		// Names are ignored: beans with id "7" and names "A" and "B" are equal. Two beans whose
		// ids are both null are equal too.
		return secondLabelId == null ? otherId == null : secondLabelId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Returns 0 for a null id, in step with equals. Changing the id while the bean is a
		// HashSet element or a HashMap key leaves it in the wrong bucket.
		return secondLabelId == null ? 0 : secondLabelId.hashCode();
	}
}
