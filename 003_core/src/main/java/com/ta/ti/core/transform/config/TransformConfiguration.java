package com.ta.ti.core.transform.config;

import java.util.Map;

/**
 * One configuration file: a message definition with its groups, or a common definition whose
 * groups are shared by the tier's messages.
 */
public class TransformConfiguration {

	private final MessageConfiguration messageConfiguration;
	private final Map<String, GroupConfiguration> groups;

	public TransformConfiguration(MessageConfiguration messageConfiguration, Map<String, GroupConfiguration> groups) {
		this.messageConfiguration = messageConfiguration;
		this.groups = groups;
	}

	public MessageConfiguration getMessageConfiguration() {
		return messageConfiguration;
	}

	public GroupConfiguration getGroupConfiguration(String id) {
		return groups.get(id);
	}
}
