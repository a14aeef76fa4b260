package com.ta.ti.core.transform.config;

/**
 * Embeds the common group whose id is ref, from the tier's common configuration.
 */
public class CommonElement extends AbstractElement {

	private final String ref;

	public CommonElement(String name, String property, String ref) {
		super(Content.COMMON, name, property);
		this.ref = ref;
	}

	public String getRef() {
		return ref;
	}
}
