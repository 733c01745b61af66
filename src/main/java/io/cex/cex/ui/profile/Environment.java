/*
 * Lists the backend deployments the app can point at. Each constant pairs a REST base URL, a
 * WebSocket URL and an origin host string. Profile saves an environment by its constant name and
 * resolves it with valueOf, so renaming a constant stops saved values from resolving.
 */
package io.cex.cex.ui.profile;

public enum Environment {
	DEV("https://dev.exchange.example/api/",
			"https://dev.exchange.example/ws/",
			"dev.exchange.example"),

	UAT("https://uat.exchange.example:8443/api/",
			"wss://uat.exchange.example:8443/ws",
			"uat.exchange.example"),

	KUBE_UAT("https://uat-kube.exchange.example/api/",
				"wss://uat-kube.exchange.example/ws",
				"uat-kube.exchange.example/"),

	KUBE_PROD("https://prod-kube.exchange.example/api/",
				"wss://prod-kube.exchange.example/ws",
				"prod-kube.exchange.example/"),

	PROD("https://exchange.example/api/",
			"wss://ws.exchange.example/ws",
			"exchange.example");

	private final String restUrl;
	private final String wsUrl;
	private final String origin;

	Environment(String restUrl, String wsUrl, String origin) {
		this.restUrl = restUrl;
		this.wsUrl = wsUrl;
		this.origin = origin;
	}

	public String getRestUrl() {
		return restUrl;
	}

	public String getWsUrl() {
		return wsUrl;
	}

	public String getOrigin() {
		return origin;
	}
}
