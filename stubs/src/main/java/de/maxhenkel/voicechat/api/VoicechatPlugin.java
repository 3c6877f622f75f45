// Stand-in for the host (Simple Voice Chat), not the real class: only what the mod calls.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

/** A plugin of the voice chat mod, found by {@link ForgeVoicechatPlugin}. */
public interface VoicechatPlugin {
	String getPluginId();

	void initialize(VoicechatApi api);

	void registerEvents(EventRegistration registration);
}
