/*
 * An empty AppCompatActivity subclass with no behaviour of its own.
 */
package com.talnelin.meeting.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SimplePlayer
    extends AppCompatActivity
{
}
