// Stand-in for FML's IExtensionPoint (host), not the real loader.
package net.neoforged.fml;

public interface IExtensionPoint {
}
