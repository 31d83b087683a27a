/* Stand-in for the xcast_wemeet library: loads and holds nothing; the meeting core stand-in is wemeet_app_sdk. */
