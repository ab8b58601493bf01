// Stand-in for NeoForge's Dist (host), not the real loader.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
