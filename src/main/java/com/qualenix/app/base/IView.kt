/*
 * Marker interface for views, which declares no members.
 */
package com.qualenix.app.base

interface IView
