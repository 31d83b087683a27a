/* Stand-in for the xnn_invoker library: loads and holds nothing; the meeting core stand-in is wemeet_app_sdk. */
